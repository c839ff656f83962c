/* Stand-in for Bukkit's ConfigurationSection: values by "."-separated path, keys in file order. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    /** The value at the path, or null. */
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
    }

    /** Sets the value at the path, making sections on the way; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        Object child = map.get(path.substring(0, dot));
        if (!(child instanceof ConfigurationSection)) {
            if (value == null) {
                return;
            }
            child = new ConfigurationSection();
            map.put(path.substring(0, dot), child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        // A numeric string gives 0 here, while Bukkit parses it, so "5" reads as 5 there.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                // Every element is kept here, null as "null", while Bukkit keeps only strings and
                // primitive wrappers.
                list.add(String.valueOf(o));
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /** The keys of this section; the plugin asks for no deeper ones. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<String>(map.keySet());
    }

    /** The values as plain maps and lists, for writing. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v);
        }
        return out;
    }
}
