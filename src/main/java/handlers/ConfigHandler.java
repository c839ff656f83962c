package handlers;

import core.VPCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * ConfigHandler will handle all configuration modifications for the plugin.
 *
 */
public class ConfigHandler {

    public static ConfigHandler coreConfigHandler, playerDataConfigHandler, shopConfigHandler, shopItemConfigHandler, langConfigHandler, skillsConfigHandler;
    /**
     * Every constructed handler adds itself here, so constructing two handlers for the same file
     * leaves both in the list.
     */
    public static ArrayList<ConfigHandler> configHandlers = new ArrayList<ConfigHandler>();
    private VPCore vpc;
    private File configFile;
    private FileConfiguration config;
    private String defaultPath;

    /**
     * Constructor for ConfigHandler.
     * <p>
     * Includes syntax for using any .yml configuration files.
     *
     * @param vpc vpc main instance
     * @param configFile File that represents the config file to load
     * @param defaultPath The path to the default config resource in the jar.
     */
    public ConfigHandler(VPCore vpc, File configFile, String defaultPath) {
        this.vpc = vpc;
        this.configFile = configFile;
        this.defaultPath = defaultPath;
        // The first load attaches no jar defaults. They are only attached in reloadConfig. A
        // missing file loads as an empty configuration rather than null.
        config = YamlConfiguration.loadConfiguration(configFile);
        configHandlers.add(this);
    }

    /**
     * Reload the config from file.
     */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
        InputStream defConfigStream = vpc.getResource(defaultPath);
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            // After this, getters fall back to the jar values for keys the file lacks. Those
            // values are not written to disk on save unless defaults are copied.
            config.setDefaults(defConfig);
        }
    }

    /**
     * Get the local FileConfiguration object to access get and sets for the
     * config.
     *
     * @return The FileConfiguration object.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Save the local config.
     */
    public void saveConfig() {
        // Without a target file there is nothing to write, so the save is silently skipped.
        if ((config == null) || (configFile == null)) {
            return;
        }
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            vpc.getLogger().log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }

    /**
     * Save the default config from the jar if the config doesn't exist on the
     * server.
     */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            // The false flag never overwrites a file. Reloading afterwards picks up the copied
            // file and attaches the defaults.
            vpc.saveResource(defaultPath, false);
            reloadConfig();
        }
    }

    public String getFileName() {
        return configFile.getName();
    }

}
