/*
 * Drives hits between test players and checks the reach, hit speed and knockback checks through
 * their cancellations, alerts and violation counts.
 */
package combat.checks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.islandscout.hawk.PluginTest;

import org.junit.jupiter.api.Test;

class CombatChecksTest extends PluginTest {

    @Test
    void aHitFromSixBlocksIsCancelledAndEveryFifthViolationAlerts() {
        run("join Alex 0 64 0", "join Steve 6 64 0");
        // Six blocks is past the 3.1 maximum, so the first four hits are cancelled without an
        // alert.
        String out = repeat(4, "hit Alex Steve");
        assertTrue(out.contains("[cancelled] hit Alex Steve"));
        assertFalse(out.contains("hit from"));
        // The fifth hit is VL 5, the first level that alerts.
        assertTrue(run("hit Alex Steve").contains("[console] [AC] Alex hit from 6.0 blocks (max 3.1). VL: 5"));
    }

    @Test
    void theTargetsSpeedAndCreativeModeWidenTheReach() {
        run("join Alex 0 64 0", "join Steve 3 64 0", "join Bob 0 64 4.5", "move Steve 6 64 0");
        // the target's last move of 3 blocks is added to the base of 3.1
        assertEquals("", run("hit Alex Steve"));
        // Bob is 4.5 blocks away and has not moved, so he is out of the 3.1 reach; creative mode
        // widens it enough to allow the same hit.
        assertTrue(run("hit Alex Bob").contains("[cancelled]"));
        assertEquals("", run("gamemode Alex CREATIVE", "hit Alex Bob"));
    }

    @Test
    void twentyHitsWithinAFewMillisecondsAreFlagged() {
        // Twenty hits with no ticks between them; only the twentieth is flagged, as VL 1.
        run("join Alex 0 64 0", "join Steve 1 64 0");
        assertFalse(repeat(19, "hit Alex Steve").contains("hit too fast"));
        assertTrue(run("hit Alex Steve").contains("[console] [AC] Alex hit too fast. VL: 1"));
    }

    @Test
    void aHitPlayerWhoDoesNotMoveForTenTicksIsFlagged() {
        // Steve is hit and left still, and is flagged on the tenth tick after the hit, not the
        // ninth.
        run("join Alex 0 64 0", "join Steve 1 64 0", "hit Alex Steve", "tick 9");
        assertNull(hawk.checkManager.velocityCheck.violations.get(player("Steve")));
        run("tick");
        assertEquals(1, hawk.checkManager.velocityCheck.violations.get(player("Steve")));
        // knockback away from the attacker passes
        run("hit Alex Steve", "move Steve 2 64 0", "tick 10");
        assertEquals(1, hawk.checkManager.velocityCheck.violations.get(player("Steve")));
        // Two more hits with no movement bring Steve to VL 2 and then VL 3, which alerts.
        run("hit Alex Steve", "tick 10");
        assertTrue(run("hit Alex Steve", "tick 10").contains("[console] [AC] Steve took no knockback. VL: 3"));
    }

    @Test
    void aPlayerAgainstAWallIsNotCheckedForKnockback() {
        // The stone at x 2 sits beside Steve's block at x 1, one of the five spots
        // LocationUtil.isObstructed tests, and no violation entry is made.
        run("join Alex 0 64 0", "join Steve 1 64 0", "block 2 64 0 STONE", "hit Alex Steve", "tick 10");
        assertNull(hawk.checkManager.velocityCheck.violations.get(player("Steve")));
    }
}
