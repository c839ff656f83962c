/* Stand-in for Bukkit's Plugin: what other code may ask of a plugin. */
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {

    PluginDescriptionFile getDescription();

    Logger getLogger();

    Server getServer();

    boolean isEnabled();
}
