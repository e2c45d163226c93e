package com.daldaren.sit;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

/** Starts the stand-in server with the plug-in as built, and types console lines into it. */
abstract class ServerTest {
    @TempDir
    File dir;
    Console console;
    Server server;

    void start(boolean tan, String... lines) throws Exception {
        console = new Console(new File(dir, "plugins"), tan, new File("target/classes"));
        server = console.server;
        run(lines);
    }

    void run(String... lines) {
        for (String line : lines) console.exec(line);
    }

    /** Writes the plug-in's config.yml, to be read at the next enable or reload. */
    void config(String yaml) throws Exception {
        File file = new File(dir, "plugins/SIT/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), yaml);
    }

    Player p(String name) {
        return server.getPlayer(name);
    }

    List<ArmorStand> seats() {
        return List.copyOf(server.getWorlds().get(0).getEntitiesByClass(ArmorStand.class));
    }

    boolean printed(String line) {
        return server.output.contains(line);
    }
}
