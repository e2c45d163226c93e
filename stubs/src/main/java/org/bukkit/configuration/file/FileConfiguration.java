// Stand-in for the Paper API, not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A plug-in's config.yml, read with SnakeYAML. */
public class FileConfiguration {
    private final Map<String, Object> values = new HashMap<>();

    public FileConfiguration(File file) {
        if (!file.exists()) return;
        try (Reader reader = new FileReader(file)) {
            Map<String, Object> map = new Yaml().load(reader);
            if (map != null) values.putAll(map);
        } catch (IOException e) {
            System.out.println("Cannot load " + file + ": " + e);
        }
    }

    public boolean getBoolean(String path, boolean def) {
        // Only top-level keys are read in this stub, while Bukkit resolves dotted paths into
        // nested sections.
        return values.get(path) instanceof Boolean b ? b : def;
    }

    public double getDouble(String path, double def) {
        return values.get(path) instanceof Number n ? n.doubleValue() : def;
    }
}
