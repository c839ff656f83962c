/*
 * Each test runs console lines on the host and asserts on the printed transcript, where "[name]"
 * lines are messages to a player and "* " lines are world changes. Mana is the food level and
 * starts at 20, so each skill's cost is read off the caster's food line, for example heal 4,
 * strike 6, armageddon 10, shout 7, storm 14, blink 5, tp 3, cloak 3, explosion 5 and repel 4.
 * Regeneration is turned off first so no regenerated point shows up in these numbers.
 */
package jobs;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Binds, mana, the skills and mana regeneration. */
public class SkillsTest extends HostTest {

    /** Runs lines with regeneration off, Steve (an operator) at the spawn, Alex 3 blocks east, Bob far away. */
    private String cast(String... lines) throws Exception {
        // Regeneration starts on, so this one toggle turns it off. Alex within reach and Bob out
        // of reach let each skill show who it touches.
        run("vp togglemp", "join Steve op", "join Alex", "tp Alex 3.5 64 0.5", "join Bob", "tp Bob 100.5 64 0.5");
        // run returns only what was printed since its last call, so the setup lines above are
        // dropped from the result.
        return run(lines);
    }

    @Test
    public void bindRunAndUnbind() throws Exception {
        // Apple costs 0 in the test shop, so Steve can buy one and hold it to bind to.
        writeShop();
        // The first use runs the bound command; "/vp mp" is refused, the bare bind unbinds, the
        // second use runs nothing, and the last bind finds no binding to remove.
        String out = cast("as Steve vp buy Apple", "as Steve vp bind vp mp", "use Steve", "as Steve vp bind /vp mp",
                "as Steve vp bind", "use Steve", "as Steve vp bind");
        assertThat(out, containsString("Successfully bound the command vp mp to APPLE."));
        // Two pieces mean "Mana: 20/20" is printed exactly once, so the command ran on the first
        // use only and not after unbinding.
        assertEquals(2, out.split("Mana: 20/20").length);
        assertThat(out, containsString("Command must be without '/'"));
        assertThat(out, containsString("Successfully unbound command from APPLE"));
        assertThat(out, containsString("No binding for the item APPLE found."));
    }

    @Test
    public void showMana() throws Exception {
        // Mana goes from 20 to 16, so heal costs 4.
        String out = cast("as Steve vp mp", "as Steve vp heal", "as Steve vp mp");
        assertThat(out, containsString("[Steve] Mana: 20/20"));
        assertThat(out, containsString("[Steve] Mana: 16/20"));
    }

    @Test
    public void everySkillNeedsItsMana() throws Exception {
        // Two casts at 10 each take mana from 20 to 0, so every skill below, even the cheapest, is
        // short.
        cast("as Steve vp armageddon", "as Steve vp armageddon");
        for (String skill : new String[] {"heal", "strike", "armageddon", "shout", "storm", "blink", "tp", "cloak", "explosion", "repel"}) {
            // The whole output must equal the refusal, so a refused skill changes nothing and
            // costs nothing.
            assertEquals(skill, "[Steve] Not enough mana!\n", run("as Steve vp " + skill));
        }
    }

    @Test
    public void healHealsThoseInReach() throws Exception {
        String out = cast("as Steve vp heal");
        assertThat(out, containsString("[Alex] You have been healed by Steve"));
        assertThat(out, not(containsString("[Bob]")));
        // Bob gets no message, so the two healed are Alex and Steve himself.
        assertThat(out, containsString("[Steve] Healed 2 people."));
        assertThat(out, containsString("* Steve food 16"));
    }

    @Test
    public void strikeHurtsOthersByDistance() throws Exception {
        String out = cast("as Steve vp strike");
        // Only Alex is hit; the caster's health is never printed.
        assertThat(out, containsString("* Alex health 2.0"));
        assertThat(out, containsString("* lightning effect at 3.5 64.0 0.5"));
        assertThat(out, containsString("[Steve] Struck 1 person."));
        assertThat(out, not(containsString("Steve health")));
        assertThat(out, containsString("* Steve food 14"));
    }

    @Test
    public void armageddonSetsARingOfFire() throws Exception {
        String out = cast("as Steve vp armageddon");
        // Steve stands near 0 64 0, so these four blocks bound the ring: (2,1) burns but (1,1)
        // does not, and (10,0) burns but (11,0) does not.
        assertThat(out, containsString("* block 10 64 0 set to FIRE"));
        assertThat(out, containsString("* block 2 64 1 set to FIRE"));
        assertThat(out, not(containsString("block 1 64 1 ")));
        assertThat(out, not(containsString("block 11 64 0 ")));
        assertThat(out, containsString("[Steve] Burn Baby Burn!"));
        assertThat(out, containsString("* Steve food 10"));
    }

    @Test
    public void shoutHurtsAndPushes() throws Exception {
        String out = cast("as Steve vp shout");
        assertThat(out, containsString("* Alex health 2.0"));
        assertThat(out, containsString("* Alex velocity -0.00 -0.00 2.00"));
        assertThat(out, containsString("[Alex] You have been hit by Steve"));
        assertThat(out, containsString("* Steve food 13"));
    }

    @Test
    public void stormStrikesTheGround() throws Exception {
        // The wait lets the delayed strikes land before the output is read.
        String out = cast("as Steve vp storm", "wait 0.8");
        assertThat(out, containsString("Feel the power of Zeus's lightning bolt!"));
        assertThat(out, containsString("* Steve food 6"));
        // The strike lands one below the players' y of 64, on whole-number block coordinates.
        assertTrue(out, out.matches("(?s).*\\* lightning at -?\\d+\\.0 63\\.0 -?\\d+\\.0\n.*"));
    }

    @Test
    public void blinkNeedsAirAround() throws Exception {
        // Yaw 90 and pitch 30 are set so the test can check they survive the blink.
        cast("tp Steve 0.5 64 0.5 90 30");
        String out = run("as Steve vp blink");
        assertThat(out, containsString("[Steve] Anglicus Gerialis"));
        assertTrue(out, out.matches("(?s).*\\* Steve teleported to -?\\d+\\.0 64\\.0 -?\\d+\\.0 .*"));
        assertThat(out, containsString(" yaw 90.0 pitch 30.0\n"));
        assertThat(out, containsString("* Steve food 15"));
        // At y 10 the blink is refused and no food line follows, so a refused blink costs no mana.
        out = run("tp Steve 0.5 10 0.5", "as Steve vp blink");
        assertThat(out, containsString("You are in a place you can't teleport from!"));
        assertThat(out, not(containsString("food")));
    }

    @Test
    public void teleportForwardTenBlocks() throws Exception {
        // With yaw -90 the player moves along x: from 0.5 to 10.5, ten blocks, with y and z kept.
        String out = cast("tp Steve 0.5 64 0.5 -90 0", "as Steve vp tp");
        assertThat(out, containsString("* Steve teleported to 10.5 64.0 0.5"));
        assertThat(out, containsString("* Steve food 17"));
    }

    @Test
    public void cloakHidesDrainsAndUncloaks() throws Exception {
        // The wait gives the cloak time to hide Steve from Alex before the output is read.
        String out = cast("as Steve vp cloak", "wait 0.3");
        assertThat(out, containsString("* Alex no longer sees Steve"));
        assertThat(out, containsString("[Steve] Cloaking engaged."));
        assertThat(out, containsString("* Steve food 17"));
        out = run("as Steve vp cloak");
        assertThat(out, containsString("* Alex sees Steve"));
        assertThat(out, containsString("[Steve] Cloaking disabled."));
        // Alex needs both permissions to reach the creative-mode check rather than a permission
        // refusal.
        out = run("perm Alex vp", "perm Alex vp.cloak", "mode Alex creative", "as Alex vp cloak");
        assertThat(out, containsString("[Alex] Cannot cloak while in creative mode."));
    }

    @Test
    public void uncloakingStopsOnlyOwnDrain() throws Exception {
        // Both cloak, then Steve uncloaks; 1.7 seconds of drain follow.
        String out = cast("perm Alex vp", "perm Alex vp.cloak", "as Steve vp cloak", "as Alex vp cloak", "as Steve vp cloak", "wait 1.7");
        // Alex goes from 17 after the cost to 15, so his drain keeps running, while Steve's
        // stopped when he uncloaked.
        assertThat(out, containsString("* Alex food 15"));
        assertThat(out, not(containsString("Steve food 15")));
    }

    @Test
    public void explosionSparesItsCaster() throws Exception {
        // Alex is moved 2 blocks from Steve so he is inside the blast.
        String out = cast("tp Alex 2.5 64 0.5", "as Steve vp explosion", "wait 0.3");
        assertThat(out, containsString("* explosion at 0.5 64.0 0.5"));
        assertThat(out, containsString("* Alex health 8.0"));
        assertThat(out, not(containsString("Steve health")));
        assertThat(out, containsString("* Steve food 15"));
    }

    @Test
    public void repelPushesThoseInReach() throws Exception {
        String out = cast("as Steve vp repel");
        assertThat(out, containsString("* Alex velocity 0.00 0.00 -4.00"));
        assertThat(out, not(containsString("Bob velocity")));
        assertThat(out, containsString("* Steve food 16"));
    }

    @Test
    public void manaRegenerationToggles() throws Exception {
        // This test skips cast, so regeneration is on and the first toggle reports false.
        assertThat(run("join Steve op", "vp togglemp"), containsString("Set false for mana regeneration."));
        String out = run("vp togglemp", "as Steve vp heal", "wait 2.3");
        assertThat(out, containsString("Set true for mana regeneration."));
        // One regenerated point, 16 to 17: the period is 40 ticks, two seconds, so 2.3 seconds
        // hold exactly one point.
        assertThat(out, containsString("* Steve food 17"));
        out = run("vp togglemp", "as Steve vp heal", "wait 2.3");
        assertThat(out, containsString("* Steve food 13"));
        // With regeneration off again, heal takes 17 to 13 and no point is added back.
        assertThat(out, not(containsString("food 14")));
    }
}
