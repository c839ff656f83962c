/* Stand-in for Bukkit's FileConfiguration: a configuration with defaults, saved as YAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    private FileConfiguration defaults;

    /** Getters fall back to the defaults for paths this configuration lacks. */
    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null || defaults == null ? value : defaults.get(path);
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toMap(), out);
        }
    }
}
