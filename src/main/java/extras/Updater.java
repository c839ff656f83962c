package extras;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Asks the update service for the files published under a project and takes the newest. It either
 * compares that file's version with the plugin's, or downloads it into the server's update folder,
 * where the server applies it at its next start. The work is done in the constructor.
 */
public class Updater {

    /**
     * The files query of the update service, to which the project id is appended. The system
     * property updater.url points it elsewhere.
     */
    private static final String DEFAULT_QUERY_URL = "https://api.curseforge.com/servermods/files?projectIds=";
    private static final int TIMEOUT_MILLIS = 5000;

    public enum UpdateType {
        /**
         * Compare the newest version with the plugin's, and download nothing.
         */
        NO_DOWNLOAD,
        /**
         * Download the newest file without comparing versions.
         */
        NO_VERSION_CHECK
    }

    public enum UpdateResult {
        UPDATE_AVAILABLE,
        NO_UPDATE,
        /**
         * The newest file was downloaded.
         */
        SUCCESS,
        /**
         * The service could not be reached or gave no readable answer.
         */
        FAIL_CONNECTION,
        /**
         * The service has no files for the project.
         */
        FAIL_NO_FILES,
        /**
         * The newest file's name holds no version after " v" to compare, as "VotePoints v2.1" does.
         */
        FAIL_NO_VERSION,
        FAIL_DOWNLOAD
    }

    private Plugin plugin;
    private boolean announce;
    private UpdateResult result;
    private String latestName;
    private String latestGameVersion;
    private String latestUrl;

    /**
     * @param plugin the plugin to update
     * @param projectId its project on the update service
     * @param file the plugin jar; a download takes its name
     * @param type whether to compare versions or to download
     * @param announce whether to log what it does
     */
    public Updater(Plugin plugin, int projectId, File file, UpdateType type, boolean announce) {
        this.plugin = plugin;
        this.announce = announce;
        if (!readLatest(projectId)) {
            return;
        }
        if (type == UpdateType.NO_VERSION_CHECK) {
            download(new File(plugin.getServer().getUpdateFolderFile(), file.getName()));
        } else {
            checkVersion();
        }
    }

    public UpdateResult getResult() {
        return result;
    }

    public String getLatestName() {
        return latestName;
    }

    public String getLatestGameVersion() {
        return latestGameVersion;
    }

    /**
     * Reads the newest file of the project, the last of the list that the service answers with.
     */
    private boolean readLatest(int projectId) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("updater.url", DEFAULT_QUERY_URL) + projectId).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.addRequestProperty("User-Agent", plugin.getDescription().getName() + " Updater");
            List<?> files;
            try (InputStream in = conn.getInputStream()) {
                // The answer is JSON, which the YAML parser reads as well.
                files = (List<?>) new Yaml().load(in);
            }
            if (files == null || files.isEmpty()) {
                result = UpdateResult.FAIL_NO_FILES;
                plugin.getLogger().warning("The update service has no files for project " + projectId + ".");
                return false;
            }
            Map<?, ?> latest = (Map<?, ?>) files.get(files.size() - 1);
            latestName = String.valueOf(latest.get("name"));
            latestGameVersion = String.valueOf(latest.get("gameVersion"));
            latestUrl = String.valueOf(latest.get("downloadUrl"));
            return true;
        } catch (IOException | YAMLException | ClassCastException e) {
            result = UpdateResult.FAIL_CONNECTION;
            plugin.getLogger().warning("Could not check for updates: " + e);
            return false;
        }
    }

    /**
     * Compares the version after " v" in the newest file's name with plugin.yml's.
     */
    private void checkVersion() {
        int at = latestName.lastIndexOf(" v");
        try {
            if (at >= 0) {
                result = isNewer(latestName.substring(at + 2).split("\\."),
                        plugin.getDescription().getVersion().split("\\.")) ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
            }
        } catch (NumberFormatException e) {
            // left without a result: no version to compare
        }
        if (result == null) {
            result = UpdateResult.FAIL_NO_VERSION;
            plugin.getLogger().warning("The newest file, " + latestName + ", names no version to compare.");
        } else if (announce) {
            plugin.getLogger().info(result == UpdateResult.UPDATE_AVAILABLE ? "Update found: " + latestName : "No update required.");
        }
    }

    /**
     * Compares numeric versions part by part, a missing part counting as 0: 2.1 is newer than 2.0.9.
     */
    private static boolean isNewer(String[] remote, String[] local) {
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            int r = i < remote.length ? Integer.parseInt(remote[i]) : 0;
            int l = i < local.length ? Integer.parseInt(local[i]) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }

    private void download(File target) {
        if (announce) {
            plugin.getLogger().info("Downloading " + latestName + ".");
        }
        try (InputStream in = new URL(latestUrl).openStream()) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            result = UpdateResult.SUCCESS;
            if (announce) {
                plugin.getLogger().info("Downloaded " + latestName + " to " + target + ". It is applied at the next start.");
            }
        } catch (IOException e) {
            result = UpdateResult.FAIL_DOWNLOAD;
            plugin.getLogger().log(Level.WARNING, "Could not download " + latestName + ": " + e);
        }
    }
}
