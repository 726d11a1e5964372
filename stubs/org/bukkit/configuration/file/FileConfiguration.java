// Stand-in for Bukkit's FileConfiguration: nested sections in a YAML file.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Path file;
    private final Map<String, Object> root;

    public FileConfiguration(Path file) {
        this.file = file;
        try {
            // An empty file yields a null root here, whereas Bukkit loads it as an empty
            // configuration.
            root = Files.exists(file) ? new Yaml().load(Files.readString(file)) : new LinkedHashMap<>();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // Null is stored as a value, whereas Bukkit's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public String getString(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null ? null : value.toString();
    }

    public void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Yaml().dump(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
