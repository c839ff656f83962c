/* Stand-in for Bukkit's YamlConfiguration: loads a configuration from YAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /** A missing or broken file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration();
        }
        try (InputStream in = new FileInputStream(file)) {
            return loadConfiguration(in);
        } catch (IOException e) {
            // The error goes to standard error here, not to Bukkit's logger.
            System.err.println("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(InputStream in) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Object root = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
            if (root instanceof Map) {
                fill(config, (Map<?, ?>) root);
            }
        } catch (YAMLException e) {
            System.err.println("Cannot load configuration: " + e);
        }
        return config;
    }

    private static void fill(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map) {
                fill(section.createSection(key), (Map<?, ?>) e.getValue());
            } else {
                section.set(key, e.getValue());
            }
        }
    }
}
