// Stand-in for a Paper server, not a real one: one world, players that the console makes, plug-ins
// loaded from their jars as Paper loads plugins/, events, commands, permissions and one tick clock.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Everything printed, in order. */
    public final List<String> output = new ArrayList<>();
    private final File pluginsFolder;
    private final World world = new World("world");
    private final List<Player> players = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<ScheduledTask> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final RegionScheduler regionScheduler = new RegionScheduler();
    private final AsyncScheduler asyncScheduler = new AsyncScheduler();
    private long currentTick;

    /** The console: every permission, and what it is sent is printed. */
    public final CommandSender console = new CommandSender() {
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String name) { return true; }
        @Override public void sendMessage(Component message) {
            print("[message to CONSOLE] " + PlainTextComponentSerializer.plainText().serialize(message));
        }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /**
     * A fixed string here, where Bukkit reports the running server's version.
     */
    public String getBukkitVersion() { return "1.21.4-R0.1-SNAPSHOT"; }
    public List<Player> getOnlinePlayers() { return List.copyOf(players); }
    public List<World> getWorlds() { return List.of(world); }
    public PluginManager getPluginManager() { return pluginManager; }
    public RegionScheduler getRegionScheduler() { return regionScheduler; }
    public AsyncScheduler getAsyncScheduler() { return asyncScheduler; }

    public Player getPlayer(String name) {
        return players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    public Player join(String name, double x, double y, double z, boolean op) {
        Player player = new Player(name, new Location(world, x, y, z), op);
        players.add(player);
        world.addEntity(player);
        return player;
    }

    /** Loads a plug-in jar (or classes folder) through its plugin.yml, then enables it. */
    public JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) throw new IllegalArgumentException(file + " has no plugin.yml");
        Map<String, Object> map;
        try (InputStream in = yml.openStream()) {
            map = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(map);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        enable(plugin, description);
        return plugin;
    }

    public void enable(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, description, pluginsFolder);
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name, plugin)));
        description.getPermissions().forEach((name, perm) -> permissionDefaults.put(name, String.valueOf(perm.get("default"))));
        plugins.add(plugin);
        pluginManager.addPlugin(plugin);
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            print("Error occurred while enabling " + plugin.getName() + ": " + e);
            disable(plugin);
        }
    }

    private void disable(JavaPlugin plugin) {
        try {
            plugin.onDisable();
        } finally {
            tasks.removeIf(t -> t.getOwningPlugin() == plugin);
            pluginManager.removePlugin(plugin);
            commands.values().removeIf(c -> c.getPlugin() == plugin);
            plugins.remove(plugin);
        }
    }

    /** Disables the plug-ins, last enabled first. */
    public void stop() {
        while (!plugins.isEmpty()) disable(plugins.get(plugins.size() - 1));
    }

    public PluginCommand getPluginCommand(String name, Plugin owner) {
        PluginCommand command = commands.get(name);
        return command != null && command.getPlugin() == owner ? command : null;
    }

    /** An op has every permission; another player those whose plugin.yml default is true. */
    public boolean hasDefaultPermission(String name, boolean op) {
        // Ops get every permission here, even one whose default is false or not op, and non-ops
        // lack not-op ones; Bukkit follows each default instead.
        return op || "true".equals(permissionDefaults.get(name));
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0]);
        if (command == null || command.getExecutor() == null) {
            print("[message to " + sender.getName() + "] Unknown command. Type \"/help\" for help.");
            return false;
        }
        // Calls the executor directly, looked up by name only, with no aliases, no check of the
        // command's permission and no usage message when it returns false, all of which Bukkit's
        // command map and PluginCommand give.
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public ScheduledTask schedule(Plugin plugin, Consumer<ScheduledTask> body, long delayTicks, long periodTicks) {
        ScheduledTask task = new ScheduledTask(plugin, body, currentTick + Math.max(1, delayTicks), periodTicks);
        tasks.add(task);
        return task;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            for (ScheduledTask task : new ArrayList<>(tasks)) {
                if (!task.tick(currentTick)) tasks.remove(task);
            }
        }
    }
}
