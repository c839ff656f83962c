/*
 * Plugin entry point. On enable it first checks for Vault and stops if the plugin was disabled. It
 * then creates the shared handlers, registers two event listeners, sets up history and the
 * language file, and binds the vp command. Handlers are kept in static fields of their own classes
 * for other code to read. The order matters: the language setup reads the core config created in
 * initHandlers, and CommandHandler is built after everything else.
 */
package core;

import static constants.ConfigConstants.LANGUAGE_PATH;

import extras.History;

import handlers.CommandHandler;
import handlers.ConfigHandler;
import handlers.TaskHandler;
import handlers.UpdateHandler;
import handlers.VPHandler;

import java.io.File;
import java.util.logging.Level;

import listeners.PlayerListener;
import listeners.VoteListener;

import org.bukkit.plugin.java.JavaPlugin;

public class VPCore extends JavaPlugin {

    public void onEnable() {
        
        checkVaultDependency();
        // checkVaultDependency disables the plugin when Vault is absent. isEnabled then returns
        // false, and this return skips all setup.
        if (!isEnabled()) {
            return;
        }
        // Initialize everything
        initHandlers();
        initListeners();
        initExtras();

        // Requires vp to be declared in the plugin description, because getCommand looks it up
        // there.
        getCommand("vp").setExecutor(new CommandHandler(this));

        getLogger().info("VotePoints v" + getDescription().getVersion() + " enabled.");
    }

    public void onDisable() {
        getLogger().info("Disabling VotePoints. Goodbye!");
    }

    public File getPluginFile() {
        return this.getFile();
    }

    /**
     * The five file-backed handlers are created before the loop, which saves defaults for whatever
     * ConfigHandler.configHandlers holds at that point.
     */
    private void initHandlers() {
        // Set configHandlers
        ConfigHandler.coreConfigHandler = new ConfigHandler(this, new File(getDataFolder(), "config.yml"), "config.yml");
        ConfigHandler.skillsConfigHandler = new ConfigHandler(this, new File(getDataFolder(), "skillsConfig.yml"), "skillsConfig.yml");
        ConfigHandler.playerDataConfigHandler = new ConfigHandler(this, new File(getDataFolder(), "playerData.yml"), "playerData.yml");
        // Shop files live in a shop subfolder, and the resource path mirrors the same relative
        // location.
        ConfigHandler.shopConfigHandler = new ConfigHandler(this, new File(getDataFolder() + "/shop", "shopConfig.yml"), "shop/shopConfig.yml");
        ConfigHandler.shopItemConfigHandler = new ConfigHandler(this, new File(getDataFolder() + "/shop", "shopItemConfig.yml"), "shop/shopItemConfig.yml");

        // Save default configs if needed
        for (int i = 0; i < ConfigHandler.configHandlers.size(); i++) {
            ConfigHandler.configHandlers.get(i).saveDefaultConfig();
        }

        // Set up the points ledger, which the CommandHandler reads when it is built
        VPHandler.vpHandler = new VPHandler();

        //Set up updateHandler
        UpdateHandler.updateHandler  = new UpdateHandler(this);

        //Set up taskHandler
        TaskHandler.taskHandler = new TaskHandler(this);
    }

    private void initExtras() {
        // Set up history
        History.history = new History(this);

        // Set up the correct language file to use.
        String langFile = ConfigHandler.coreConfigHandler.getConfig().getString(LANGUAGE_PATH) + ".yml";
        try {
            ConfigHandler.langConfigHandler = new ConfigHandler(this, new File(getDataFolder() + "/languages", langFile), "languages/" + langFile);
            // saveResource throws for a language the jar lacks, which falls back to en.yml below.
            ConfigHandler.langConfigHandler.saveDefaultConfig();
        } catch (Exception e) {
            System.err.println("Error loading specified langauge file.\nFile either doesn't exist or no language was set in config.\nUsing default language (EN).");
            langFile = "en.yml";
            // The fallback is not inside a try, so a failure here propagates out of initExtras and
            // onEnable.
            ConfigHandler.langConfigHandler = new ConfigHandler(this, new File(getDataFolder() + "/languages", langFile), "languages/" + langFile);
            ConfigHandler.langConfigHandler.saveDefaultConfig();
        }
    }

    private void initListeners() {
        // Listeners are registered with this plugin as their owner, tying them to its lifecycle.
        getServer().getPluginManager().registerEvents(new VoteListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
    }

    private void checkVaultDependency() {
        // Disable the plugin if Vault is missing
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            getLogger().log(Level.SEVERE, "Vault plugin required. VotePoints disabled.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
    }
}
