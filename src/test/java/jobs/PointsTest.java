/*
 * Drives the points commands through the console and as players: showing, adding, setting, giving
 * one's own points, and the points a reported vote earns. Each test starts a fresh host and checks
 * the printed lines and the final balances, so refused commands are proven to leave totals
 * unchanged.
 */
package jobs;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import org.junit.Test;

/** Show, add, set and give points, and the points a vote earns. */
public class PointsTest extends HostTest {

    @Test
    public void showPoints() throws Exception {
        // Showing steve before any set reports that he never voted, because the ledger has no
        // entry for him yet; the console has no points of its own.
        String out = run("join Steve", "perm Steve vp", "vp show steve", "vp set steve 4", "vp show Steve", "as Steve vp show", "vp show");
        assertThat(out, containsString("[console] steve has never voted."));
        assertThat(out, containsString("[console] Steve has 4 voting points."));
        assertThat(out, containsString("[Steve] Steve has 4 voting points."));
        assertThat(out, containsString("[console] The console does not have voting points."));
    }

    @Test
    public void addPoints() throws Exception {
        // "Steve" and "steve" reach the same entry since names are lower-cased, so 5 + 2 = 7; a
        // word as the amount or no amount is refused and adds nothing.
        String out = run("join Steve", "vp add Steve 5", "vp add steve 2", "vp add steve ten", "vp add steve", "vp show steve");
        assertThat(out, containsString("[console] You have added 5 voting points to Steve"));
        assertThat(out, containsString("[Steve] You have been added 5 voting points from CONSOLE"));
        assertThat(out, containsString("[console] One or more of the number only flags"));
        assertThat(out, containsString("[console] Invalid command syntax."));
        assertThat(out, containsString("steve has 7 voting points."));
    }

    @Test
    public void setPoints() throws Exception {
        // Set replaces rather than adds: 5 then set 3 leaves 3, not 8, and the non-numeric set
        // changes nothing.
        String out = run("join Steve", "vp add steve 5", "vp set Steve 3", "vp set steve x", "vp show steve");
        assertThat(out, containsString("[Steve] The amount of voting points you have has been set to 3"));
        assertThat(out, containsString("[console] One or more of the number only flags"));
        assertThat(out, containsString("steve has 3 voting points."));
    }

    @Test
    public void giveOwnPoints() throws Exception {
        // Steve starts with 3; giving 2 to Alex leaves him 1.
        run("join Steve", "join Alex", "perm Steve vp", "vp set steve 3");
        String out = run("as Steve vp give Alex 2");
        assertThat(out, containsString("[Steve] You have successfully given 2 voting points to Alex"));
        assertThat(out, containsString("[Alex] You have gained 2 voting points from Steve"));
        String refused = "[Steve] Either you were trying to give voting points to yourself";
        // More than the balance, giving to oneself and giving 0 all get the same refusal and move
        // no points.
        assertThat(run("as Steve vp give Alex 50"), containsString(refused));
        assertThat(run("as Steve vp give Steve 1"), containsString(refused));
        assertThat(run("as Steve vp give Alex 0"), containsString(refused));
        assertThat(run("as Steve vp give Alex x"), containsString("number only"));
        out = run("vp show steve", "vp show alex");
        assertThat(out, containsString("steve has 1 voting points."));
        assertThat(out, containsString("alex has 2 voting points."));
    }

    @Test
    public void voteEarnsConfiguredPoints() throws Exception {
        // The config is written before the first run starts the host, so the plugin reads a vote
        // gain of 3.
        write("config.yml", "votegain: 3\nlang: en\n");
        // Offline never joined, so the vote still credits 3 points but no message goes to that
        // name.
        String out = run("join Steve", "vote Steve", "vote Offline", "vp show steve", "vp show offline");
        assertThat(out, containsString("[Steve] You have earned 3 voting points."));
        assertThat(out, containsString("[Steve] Thank you for voting!"));
        assertThat(out, not(containsString("[Offline]")));
        assertThat(out, containsString("steve has 3 voting points."));
        assertThat(out, containsString("offline has 3 voting points."));
    }
}
