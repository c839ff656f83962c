/*
 * Tests of startup and its default files, the Vault requirement, the bare command and help pages,
 * reloading hand-edited files, stopping, and which commands a player with only the vp permission
 * is refused. Each test starts the host with Vault on its first run call unless it calls
 * start(false).
 */
package jobs;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Start, Vault, syntax, help, reload, stop; the permission refusals. */
public class StartTest extends HostTest {

    @Test
    public void startWritesDefaultFilesAndTakesVp() throws Exception {
        // One vote gives 1 point with the default config.
        String out = run("vote Steve", "vp show steve");
        assertThat(out, containsString("VotePoints v2.0 enabled."));
        for (String file : new String[] {"config.yml", "skillsConfig.yml", "playerData.yml",
            "shop/shopConfig.yml", "shop/shopItemConfig.yml", "languages/en.yml"}) {
            assertTrue(file, data(file).isFile());
        }
        // The name is shown lower-cased, as the ledger stores it.
        assertThat(out, containsString("[console] steve has 1 voting points."));
    }

    @Test
    public void refusesToRunWithoutVault() throws Exception {
        // Without Vault the plugin disables itself, so vp is an unknown command and no config file
        // is written.
        start(false);
        String out = run("vp help");
        assertThat(out, containsString("Vault plugin required. VotePoints disabled."));
        assertThat(out, not(containsString("v2.0 enabled")));
        assertThat(out, containsString("Unknown command"));
        assertFalse(data("config.yml").exists());
    }

    @Test
    public void bareVpGivesTheSyntax() throws Exception {
        assertThat(run("vp"), containsString("[console] Correct syntax is /vp flag. Flags can be found using /vp help or /vp ?"));
    }

    @Test
    public void helpPages() throws Exception {
        String out = run("join Steve op", "as Steve vp help 2");
        assertThat(out, containsString("-----[Page 2]-----"));
        assertThat(out, containsString("[Steve] [buy] [item name/id] - buys"));
        assertThat(out, not(containsString("[add] [name] [points]")));
        // A page that is not a number gives page 1.
        out = run("vp ? x");
        assertThat(out, containsString("-----[Page 1]-----"));
        assertThat(out, containsString("[add] [name] [points]"));
        // Page 9 is past the last page and prints only two lines.
        out = run("vp help 9");
        assertEquals(2, out.split("\n").length);
    }

    @Test
    public void reloadReadsHandEditsAndHistoryFiles() throws Exception {
        // This first run starts the host, so the default files exist before they are overwritten
        // below.
        run("vp");
        write("config.yml", "votegain: 7\nlang: en\n");
        write("history/steve.yml", "'0': {date: 2026/01/01 10:00:00, item: Apple}\n");
        // After the reload a vote gives the hand-edited 7 points, and the hand-written history
        // file does not stop the reload.
        String out = run("vp reloadconfig", "vote Steve", "vp show steve");
        assertThat(out, containsString("Config reload complete."));
        assertThat(out, containsString("steve has 7 voting points."));
    }

    @Test
    public void missingLanguageFallsBackToEnglish() throws Exception {
        // No German language file exists, yet the messages still come out in English.
        write("config.yml", "lang: de\n");
        assertThat(run("vp show steve"), containsString("[console] steve has never voted."));
    }

    @Test
    public void stopDisables() throws Exception {
        run("vp");
        // The stop line returns false, and the disable message is printed.
        assertFalse(host.line("stop"));
        assertThat(run(), containsString("Disabling VotePoints. Goodbye!"));
    }

    @Test
    public void permissionRefusals() throws Exception {
        String sad = "VotePoints is sad :(";
        assertThat(run("join Bob", "as Bob vp show"), containsString(sad));
        // Eleven commands run with only the vp permission.
        String out = run("perm Bob vp", "as Bob vp show Alex", "as Bob vp add Bob 5", "as Bob vp set Bob 5",
                "as Bob vp shop 1", "as Bob vp addshopitem A 1 d", "as Bob vp clearshop", "as Bob vp heal",
                "as Bob vp buy 0", "as Bob vp history Alex", "as Bob vp togglemp", "as Bob vp checkupdate");
        // The split with a limit of -1 keeps empty pieces, so pieces minus one counts the
        // refusals: ten of the eleven; the other answers that its option is disabled.
        assertEquals(10, out.split(java.util.regex.Pattern.quote(sad), -1).length - 1);
        assertThat(out, containsString("option is disabled"));
        // The vp permission alone is enough for a player to see his own points.
        assertThat(run("as Bob vp show"), containsString("[Bob] Bob has never voted."));
    }
}
