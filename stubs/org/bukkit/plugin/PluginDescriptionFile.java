/* Stand-in for Bukkit's PluginDescriptionFile: what a plugin.yml says. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<?, ?> yaml;

    public PluginDescriptionFile(InputStream in) {
        yaml = new Yaml().load(in);
    }

    public String getName() {
        // A missing name gives the text "null" here, while Bukkit rejects such a plugin.yml when
        // it is read.
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    /** The names of the commands it declares. */
    @SuppressWarnings("unchecked")
    public Set<String> getCommands() {
        Object commands = yaml.get("commands");
        return commands instanceof Map ? ((Map<String, ?>) commands).keySet() : Collections.<String>emptySet();
    }
}
