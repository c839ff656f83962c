/* Stand-in for Bukkit's PluginManager: the loaded plugins and their listeners. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getDescription().getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Accepted from a disabled plugin here, while Bukkit throws.
        listeners.put(listener, plugin);
    }

    /** Hands the event to each @EventHandler method of an enabled plugin whose parameter takes it. */
    public void callEvent(Object event) {
        for (Map.Entry<Listener, Plugin> entry : listeners.entrySet()) {
            if (!entry.getValue().isEnabled()) {
                continue;
            }
            // Only public methods are found here, in no priority order, while Bukkit also takes
            // non-public handlers and orders them by priority.
            for (Method m : entry.getKey().getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(entry.getKey(), event);
                    } catch (InvocationTargetException e) {
                        server.getLogger().log(Level.SEVERE, "Could not pass event "
                                + event.getClass().getSimpleName() + " to " + entry.getValue().getDescription().getName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
