/*
 * Starts a local HTTP service that publishes one jar under a chosen file name and points the
 * updater at it through the updater.url system property, then checks how the plugin, at version
 * 2.0, compares and downloads what it finds. Config lines written here turn updates on and name
 * vip as a group to tell. Each test clears the property and stops the service afterwards.
 */
package jobs;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import host.UpdateService;

/** Update checks and downloads against the update service stand-in, and the version comparison. */
public class UpdateTest extends HostTest {

    private static final byte[] JAR = "the published jar".getBytes(StandardCharsets.UTF_8);
    private HttpServer service;

    /** Publishes the jar under that name; updates are on and the group vip is told of them. */
    private void publish(String name) throws Exception {
        service = UpdateService.start(JAR, name, "1.7.10", 0);
        // Updater appends the project id to this property's value, so its query reaches the local
        // service.
        System.setProperty("updater.url", UpdateService.getQueryUrl(service));
        write("config.yml", "update: true\nlang: en\nannounceto: [vip]\n");
    }

    @After
    public void stopService() {
        // The property is JVM-wide, so it is cleared so later tests go back to the default query.
        System.clearProperty("updater.url");
        if (service != null) {
            service.stop(0);
        }
    }

    @Test
    public void checkFindsNewerVersion() throws Exception {
        // Versions compare part by part: 2 equals 2, then 1 beats 0.
        publish("VotePoints v2.1");
        assertThat(run("vp checkupdate"), containsString("[console] Update found:\n[console] VotePoints v2.1\n"));
    }

    @Test
    public void sameVersionNeedsNoUpdate() throws Exception {
        publish("VotePoints v2.0");
        // An equal version gives no update, and vp update then downloads nothing.
        assertThat(run("vp checkupdate", "vp update"), containsString("No update required.\n[console] No update required."));
    }

    @Test
    public void versionsCompareAsNumbers() throws Exception {
        // As numbers 10 beats 2, where as text "10" would sort before "2".
        publish("VotePoints v10.0");
        assertThat(run("vp checkupdate"), containsString("Update found:"));
    }

    @Test
    public void nameWithoutVersionIsNoUpdate() throws Exception {
        // The name holds no " v", so no version is found; the warning is logged and the command
        // reports no update.
        publish("VotePoints beta");
        String out = run("vp checkupdate");
        assertThat(out, containsString("[WARNING] [VotePoints] The newest file, VotePoints beta, names no version to compare."));
        assertThat(out, containsString("[console] No update required."));
    }

    @Test
    public void unreachableServiceIsLoggedNotThrown() throws Exception {
        write("config.yml", "update: true\nlang: en\n");
        // Nothing listens on port 1, so the connection fails and is caught as a warning.
        System.setProperty("updater.url", "http://127.0.0.1:1/files?projectIds=");
        String out = run("vp checkupdate", "vp update");
        assertThat(out, containsString("[WARNING] [VotePoints] Could not check for updates"));
        assertThat(out, containsString("v2.0 enabled."));
        // Three pieces mean "No update required." appears twice, once for each command, while the
        // plugin stays enabled.
        assertEquals(3, out.split("No update required.").length);
    }

    @Test
    public void updateDownloadsIntoUpdateFolder() throws Exception {
        publish("VotePoints v2.1");
        String out = run("vp update");
        assertThat(out, containsString("[console] Downloading update 1.7.10."));
        assertThat(out, containsString("[INFO] [VotePoints] Downloaded VotePoints v2.1"));
        // The plugin is loaded from target/classes, so the download takes the name "classes" in
        // the update folder and must hold the published bytes.
        assertArrayEquals(JAR, Files.readAllBytes(folder.getRoot().toPath().resolve("plugins/update/classes")));
    }

    @Test
    public void operatorsAndAnnouncedGroupsAreTold() throws Exception {
        publish("VotePoints v2.1");
        String notice = "[!] VotePoints new update found. Use /vp update to install.";
        String out = run("join Admin op", "join Bob");
        assertThat(out, containsString("[Admin] " + notice));
        assertThat(out, not(containsString("[Bob]")));
        // Bob is told only after Vault puts him in the vip group and he joins again.
        host.vault.playerAddGroup(host.server.getPlayer("Bob"), "vip");
        assertThat(run("join Bob"), containsString("[Bob] " + notice));
    }

    @Test
    public void disabledInConfig() throws Exception {
        String out = run("vp checkupdate", "vp update");
        // Updates are off in the default config, so both commands answer that the option is
        // disabled.
        assertEquals(3, out.split("This option is disabled in the config file.").length);
    }
}
