/*
 * Checks the per-player state kept by the join, quit, death, respawn, teleport, damage and flight
 * listeners and by the every-tick task. This includes how long grace, hit flags and flight flags
 * last, and that quitting leaves no entry behind.
 */
package checks.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.islandscout.hawk.PluginTest;

import manager.CheckManager;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PlayerDataTest extends PluginTest {

    @Test
    void joinSeedsThePlayerAndGivesTwentyTicksOfGrace() {
        // Steve stands on stone at y 63 while Alex is in the air with no block under him, so only
        // Alex gets an off-ground flag.
        run("block 0 63 0 STONE", "join Steve 0 64 0", "join Alex 5 70 5");
        Player steve = player("Steve");
        assertTrue(hawk.trackers.enforcement.active.get(steve));
        assertEquals(0, hawk.trackers.ping.pings.get(steve));
        // Joining seeds enforcement on, ping 0 and a last hit time of 0 for Steve.
        assertEquals(0L, hawk.checkManager.speedCheck.lastHitTimes.get(steve));
        assertNull(hawk.checkManager.movementCheck.offGroundFlags.get(steve));
        assertTrue(hawk.checkManager.movementCheck.offGroundFlags.get(player("Alex")));
        // The join grace keeps the teleporting flag on through tick 19 and clears it, together
        // with the exemption, at tick 20.
        run("tick 19");
        assertTrue(hawk.playerData.graceTracker.teleporting.get(steve));
        run("tick");
        assertFalse(hawk.playerData.graceTracker.teleporting.get(steve));
        assertFalse(hawk.playerData.graceTracker.exempt.get(steve));
    }

    @Test
    void hitsAreTrackedByCauseUntilThreeTicksHavePassed() {
        // With Alex given Knockback 2, the hit sets Steve's hit flag, a vertical velocity of 2.0
        // and a knockback value of 1.0.
        run("join Steve", "join Alex", "enchant Alex KNOCKBACK 2", "hit Alex Steve");
        Player steve = player("Steve");
        DamageTracker damage = hawk.playerData.damageData;
        assertTrue(damage.hitFlags.get(steve));
        assertEquals(2.0, hawk.checkManager.velocityTracker.verticalVelocities.get(steve));
        assertEquals(1.0, damage.knockbackValues.get(steve));
        // Three ticks after the hit the flag still holds.
        run("tick 3");
        assertTrue(damage.hitFlags.get(steve));
        // By the fourth tick the hit has expired, and fall damage does not count as a hit: the
        // flag stays off and the knockback value becomes -1.0.
        run("tick", "damage Steve FALL");
        assertFalse(damage.hitFlags.get(steve));
        assertEquals(-1.0, damage.knockbackValues.get(steve));
        // Projectile damage counts as a hit and sets a vertical velocity of 0.6.
        run("damage Steve PROJECTILE");
        assertTrue(damage.hitFlags.get(steve));
        assertEquals(0.6, hawk.checkManager.velocityTracker.verticalVelocities.get(steve));
    }

    @Test
    void flightIsTrackedUntilThreeTicksAfterLanding() {
        // The every-tick task picks up flying on the next tick.
        run("join Steve", "fly Steve on", "tick");
        assertTrue(hawk.playerData.flightData.flightFlags.get(player("Steve")));
        // Once flight is turned off, the flag holds for three ticks and drops on the fourth.
        run("fly Steve off", "tick 3");
        assertTrue(hawk.playerData.flightData.flightFlags.get(player("Steve")));
        run("tick");
        assertFalse(hawk.playerData.flightData.flightFlags.get(player("Steve")));
    }

    @Test
    void deathAndRespawnResetStateToTheRespawnLocation() {
        // Death turns on both the teleporting grace and the flight flag, which stay on until
        // respawn.
        run("join Steve 5 64 5", "tick 20", "die Steve");
        Player steve = player("Steve");
        assertTrue(hawk.playerData.graceTracker.teleporting.get(steve));
        assertTrue(hawk.playerData.flightData.flightFlags.get(steve));
        // Respawning moves the tracker's start point and the last valid location to the respawn
        // spot, clears the flight flag and starts twenty ticks of exemption.
        run("respawn Steve 10 64 10");
        assertEquals(10.0, hawk.checkManager.positionTracker.startX.get(steve));
        assertEquals(10.0, hawk.checkManager.speedCheck.validLocations.get(steve).getZ());
        assertFalse(hawk.playerData.flightData.flightFlags.get(steve));
        assertTrue(hawk.playerData.graceTracker.exempt.get(steve));
        run("tick 20");
        assertFalse(hawk.playerData.graceTracker.teleporting.get(steve));
        assertFalse(hawk.playerData.graceTracker.exempt.get(steve));
    }

    @Test
    void aTeleportMovesTheSetbackAndSpeedStateToTheDestination() {
        // Once the join grace is over, a teleport to x 10 moves the last and setback locations and
        // the speed check's last x there. It also marks Steve as teleported and airborne and
        // starts a new twenty-tick grace.
        run("join Steve", "tick 20", "teleport Steve 10 64 0");
        Player steve = player("Steve");
        assertEquals(10.0, hawk.trackers.setbacks.lastLocations.get(steve.getUniqueId()).getX());
        assertEquals(10.0, hawk.trackers.setbacks.setbackLocations.get(steve).getX());
        assertEquals(10.0, hawk.checkManager.speedCheck.speedLastX.get(steve));
        assertTrue(hawk.trackers.setbacks.teleported.get(steve));
        assertTrue(hawk.trackers.setbacks.airborne.get(steve));
        assertTrue(hawk.playerData.graceTracker.teleporting.get(steve));
        run("tick 20");
        assertFalse(hawk.playerData.graceTracker.teleporting.get(steve));
    }

    @Test
    void onlyAnUnsyncedPlayerGetsTeleportGraceAndALongTeleportUnsyncs() {
        run("join Steve", "tick 20");
        Player steve = player("Steve");
        UUID id = steve.getUniqueId();
        // Sets Steve as synced by hand.
        hawk.trackers.setbacks.synced.put(id, true);
        // A synced player stays synced after this short teleport and gets no grace.
        run("teleport Steve 3 64 0");
        assertTrue(hawk.trackers.setbacks.synced.get(id));
        assertFalse(hawk.playerData.graceTracker.teleporting.get(steve));
        // The seven-block jump from x 3 to x 10 unsyncs Steve, still without grace, since he was
        // synced when it began.
        run("teleport Steve 10 64 0");
        assertFalse(hawk.trackers.setbacks.synced.get(id));
        assertFalse(hawk.playerData.graceTracker.teleporting.get(steve));
        // Now that he is unsynced, Steve gets grace from the next teleport, even though it covers
        // only one block.
        run("teleport Steve 11 64 0");
        assertTrue(hawk.playerData.graceTracker.teleporting.get(steve));
    }

    @Test
    void quitDropsThePlayerFromEveryMap() {
        // Each action fills some of the maps below: a hit, a sneak, a flying packet, one second of
        // tasks and a move.
        run("join Steve", "join Alex", "hit Steve Alex", "sneak Steve", "packet Steve FLYING", "tick 20", "move Steve 1 64 0");
        Player steve = player("Steve");
        run("quit Steve");
        CheckManager core = hawk.checkManager;
        // Maps in the checks, the trackers and the player data alike must all lose Steve's entry
        // on quit.
        for (Map<?, ?> map : List.of(core.packetRateCheck.movementCounts, core.reachCheck.secondCounts,
                core.hitSpeedCheck.hitCounts, core.attackCheck.attackCounts, core.attackPatternCheck.lastTicks,
                core.rotationCheck.lastYaws, core.toggleCheck.sneakCounts, core.speedCheck.lastHitTimes,
                core.speedCheck.speedSquared, core.positionTracker.startX, core.positionTracker.startX3,
                core.stepCheck.stepCounts, core.verticalMoveCheck.startY, hawk.trackers.ping.pings,
                hawk.playerData.graceTracker.teleporting,
                hawk.playerData.flightData.flightFlags, hawk.playerData.damageData.hitTicks)) {
            assertFalse(map.containsKey(steve));
        }
    }
}
