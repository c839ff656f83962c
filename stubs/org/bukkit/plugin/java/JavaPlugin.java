/*
 * Stand-in for Bukkit's JavaPlugin: the base of a plugin, set up by the host with its description,
 * jar and class loader. Its data folder is plugins/<name> in the server folder.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File file;
    private File dataFolder;
    private URLClassLoader loader;
    private Logger logger;
    private boolean enabled;

    public final void init(Server server, PluginDescriptionFile description, File file, URLClassLoader loader) {
        this.server = server;
        this.description = description;
        this.file = file;
        this.loader = loader;
        this.dataFolder = new File(server.getPluginsFolder(), description.getName());
        this.logger = server.createLogger(description.getName());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Enabling calls onEnable, disabling onDisable; each only on a change. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** The command of that name if plugin.yml declares it, else null. */
    public PluginCommand getCommand(String name) {
        PluginCommand cmd = server.getPluginCommand(name);
        return cmd != null && cmd.getPlugin() == this ? cmd : null;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Server getServer() {
        return server;
    }

    protected File getFile() {
        return file;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** A resource of the plugin jar, or null when it has none. */
    public InputStream getResource(String path) {
        try {
            URL url = loader.findResource(path);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a resource of the jar into the data folder, keeping its subfolder. */
    public void saveResource(String path, boolean replace) {
        InputStream in = getResource(path);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found in " + file);
        }
        File out = new File(dataFolder, path);
        try {
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because it already exists.");
            } else {
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            in.close();
        } catch (IOException e) {
            logger.severe("Could not save " + out.getName() + " to " + out + ": " + e);
        }
    }
}
