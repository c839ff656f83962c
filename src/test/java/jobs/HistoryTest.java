/*
 * Buys the same free item twice as one player, then checks the history shown for a named player
 * and for oneself, the paged list of players with history, and that deleting a player's history
 * leaves nothing to show or delete again.
 */
package jobs;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

/** Purchase history, the players that have one, and deleting it. */
public class HistoryTest extends HostTest {

    private void buyTwo() throws Exception {
        writeShop();
        run("join Steve op", "as Steve vp buy Apple", "as Steve vp buy Apple");
    }

    @Test
    public void historyOfAPlayerOrOneself() throws Exception {
        buyTwo();
        // One history row is a timestamp of year, month, day, hours, minutes and seconds followed
        // by " - Apple"; the checks below require it exactly twice, which holds even for two buys
        // in the same second because each purchase gets the next entry number.
        String row = "\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d - Apple\n";
        // The upper-case name still finds the history because file names are lower-cased, while
        // the header echoes the name as typed.
        String out = run("vp history STEVE");
        assertTrue(out, Pattern.compile("\\[console\\] -----\\[STEVE\\]-----\n(\\[console\\] " + row + "){2}").matcher(out).find());
        out = run("as Steve vp history");
        assertTrue(out, Pattern.compile("\\[Steve\\] -----\\[Steve\\]-----\n(\\[Steve\\] " + row + "){2}").matcher(out).find());
        assertThat(run("vp history"), containsString("The console doesn't have shopping history."));
    }

    @Test
    public void historyPlayersByPage() throws Exception {
        buyTwo();
        // The name is listed lower-case because it comes from the file name.
        assertThat(run("vp historyplayers"), containsString("[console] Players with shopping history:\n[console] -----[1/1]-----\n[console] steve\n"));
        // One name makes (1 + 5 - 1) / 5 = 1 page, so page 9 is refused.
        assertThat(run("vp historyplayers 9"), containsString("Page must be a positive number and lower or equal to 1."));
        assertThat(run("vp historyplayers x"), containsString("number only"));
    }

    @Test
    public void removePlayerHistory() throws Exception {
        buyTwo();
        assertThat(run("vp removeplayerhistory Steve"), containsString("Steve's history was deleted successfully!"));
        assertThat(run("vp removeplayerhistory Steve"), containsString("Deleting Steve's history failed: non-existent history file."));
        // After deletion the history shows only its header with no rows after it.
        assertTrue(run("vp history steve").endsWith("-----[steve]-----\n"));
    }
}
