/*
 * Drives the movement checks with simulated sneaks, sprints, moves and velocity changes. It then
 * reads the teleports, cancellations, alerts and per-player map entries these leave behind.
 */
package check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.islandscout.hawk.PluginTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class MovementChecksTest extends PluginTest {

    @Test
    void sneakSpamSetsThePlayerBackAndEveryThirdViolationAlerts() {
        // Waiting twenty ticks ends the join grace, and the move makes 1 64 0 the spot a setback
        // returns to.
        run("join Steve 0 64 0", "tick 20", "move Steve 1 64 0");
        assertFalse(repeat(10, "sneak Steve").contains("[teleport]"));
        // Ten sneaks a second pass; the eleventh and twelfth are violations 1 and 2, which set
        // Steve back without an alert.
        String out = repeat(2, "sneak Steve");
        assertTrue(out.contains("[teleport] Steve -> 1 64 0 (PLUGIN)"));
        assertFalse(out.contains("toggled sneak"));
        // The thirteenth sneak is violation 3, the first level that alerts.
        assertTrue(run("sneak Steve").contains("[console] [AC] Steve toggled sneak too fast. VL: 3"));
    }

    @Test
    void sprintSpamIsCancelledUntilTheNextSecond() {
        run("join Steve");
        assertFalse(repeat(10, "sprint Steve").contains("[cancelled]"));
        assertTrue(run("sprint Steve").contains("[cancelled] sprint Steve"));
        // The per-second task clears the sprint count, so the next sprint passes again.
        assertFalse(run("tick 20", "sprint Steve").contains("[cancelled]"));
    }

    @Test
    void risingTwoBlocksWithoutAJumpSetsThePlayerBack() {
        run("join Steve 0 64 0", "tick 20");
        // With no jump armed, a two-block rise is over the allowance, so Steve goes back to y 64
        // with one violation.
        assertTrue(run("move Steve 0 66 0").contains("[teleport] Steve -> 0 64 0 (PLUGIN)"));
        assertEquals(64, player("Steve").getLocation().getY());
        assertEquals(1, hawk.checkManager.verticalMoveCheck.violations.get(player("Steve")));
    }

    @Test
    void aJumpOrAJumpPotionRaisesTheAllowedRise() {
        run("join Steve 0 64 0", "join Alex 5 64 0", "potion Alex JUMP 1", "tick 20");
        // 0.5625 plus 0.46 + 1/8 for the potion
        assertEquals("", run("move Alex 5 65 0"));
        // the jump's height plus 0.2, then 0.1 less each move
        assertEquals("", run("velocity Steve 0 0.8 0", "move Steve 0 65 0"));
        // The second move's allowance is 0.9, below the one-block rise, so Steve is sent back to y
        // 65.
        assertTrue(run("move Steve 0 66 0").contains("[teleport] Steve -> 0 65 0 (PLUGIN)"));
        // with the potion, a jump's allowance still shrinks each move: 1.585, 1.485, 1.385
        assertEquals("", run("velocity Alex 0 0.8 0", "move Alex 5 66 0", "move Alex 5 67 0"));
        // A two-block rise exceeds the third allowance of 1.385, so Alex returns to y 67.
        assertTrue(run("move Alex 5 69 0").contains("[teleport] Alex -> 5 67 0 (PLUGIN)"));
    }

    @Test
    void fallingThroughASolidBlockIsFlaggedAndAlerted() {
        run("join Steve 0 70 0", "block 0 66 0 STONE", "tick 20");
        // Going from 70 to 67 stays above the stone at 66, so nothing is flagged.
        assertEquals("", run("move Steve 0 67 0"));
        // Going from 67 to 64 passes through the stone; unlike the sneak check, this check alerts
        // on its first violation.
        String out = run("move Steve 0 64 0");
        assertTrue(out.contains("[teleport] Steve -> 0 67 0 (PLUGIN)"));
        assertTrue(out.contains("[console] [AC] Steve moved vertically illegally. VL: 1"));
    }

    @Test
    void velocityArmsAJumpAndKnockback() {
        // Steve's velocity has an upward part and a horizontal push, which arms both a jump of
        // height 0.5 and knockback; Alex's has no upward part and only a small push, so neither
        // map gets an entry for him.
        run("join Steve", "join Alex", "velocity Steve 0.3 0.5 0.4", "velocity Alex 0.1 0 0");
        Player steve = player("Steve");
        assertTrue(hawk.checkManager.verticalMoveCheck.jumping.get(steve));
        assertEquals(0.5, hawk.checkManager.verticalMoveCheck.jumpHeight.get(steve));
        assertTrue(hawk.checkManager.movementCheck.knockback.get(steve));
        // A horizontal push of length 0.5, from x 0.3 and z 0.4, is expected to be stored as a
        // knockback speed of 2/3.
        assertEquals(2.0 / 3, hawk.checkManager.movementCheck.knockbackSpeed.get(steve), 1e-9);
        assertNull(hawk.checkManager.verticalMoveCheck.jumping.get(player("Alex")));
        assertNull(hawk.checkManager.movementCheck.knockback.get(player("Alex")));
    }
}
