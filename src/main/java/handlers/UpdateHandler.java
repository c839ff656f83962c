package handlers;

import static constants.ConfigConstants.ENABLE_UPDATER_PATH;

import core.VPCore;

import extras.Updater;

public class UpdateHandler {

    public static UpdateHandler updateHandler;
    private VPCore vpc;
    private Updater updater;
    private boolean initialized;

    public UpdateHandler(VPCore vpc) {
        this.vpc = vpc;
        initialized = false;
        // The startup check only reports and never downloads. It does nothing unless "update" is
        // enabled.
        initUpdater(Updater.UpdateType.NO_DOWNLOAD, false);
    }

    public boolean isUpdaterInitialized() {
        return initialized;
    }

    /**
     * Method to call the updater object using one of the preset
     * UpdateTypes.
     *
     * @param updateType The type of Updater to be used.
     * @param announce Whether to console announces or not.
     */
    public void initUpdater(Updater.UpdateType updateType, boolean announce) {
        // When "update" is false, updater stays null. Callers of the getters must first check
        // isUpdaterInitialized or the same flag.
        if (ConfigHandler.coreConfigHandler.getConfig().getBoolean(ENABLE_UPDATER_PATH)) {
            updater = new Updater(vpc, 60291, vpc.getPluginFile(), updateType, announce);
            initialized = true;
        }
    }

    /**
     * Used to determine whether the updater returned that there was indeed a
     * new update.
     *
     * @return true if update available and false if result was no update
     * available.
     */
    public boolean isUpdateNecessary() {
        if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
            return true;
        }
        return false;
    }

    public String getUpdateName() {
        return updater.getLatestName();
    }

    public String getUpdateVersion() {
        return updater.getLatestGameVersion();
    }

    /**
     * Update the plugin if one is available.
     */
    public void update() {
        // This replaces any earlier updater and skips the version comparison.
        initUpdater(Updater.UpdateType.NO_VERSION_CHECK, true);
    }

}
