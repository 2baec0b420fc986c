/*
 * Sends bursts of each packet kind and checks the per-second limits. Packets over a limit are
 * either cancelled or only flagged, and violations alert at set steps. Counts restart each second,
 * violations clear after sixty seconds, and limits grow with the lag factor.
 */
package checks.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.islandscout.hawk.PluginTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PacketChecksTest extends PluginTest {

    @Test
    void flyingPacketsPastTheLimitAreCancelledAndEveryHundredthViolationAlerts() {
        // The flying limit is 22 a second, so 121 packets cancel 99 and leave 99 violations, one
        // short of the first alert.
        String out = run("join Steve", "packet Steve FLYING 121");
        assertTrue(out.contains("[packet] Steve FLYING: 121 sent, 99 cancelled"));
        assertFalse(out.contains("flying packets"));
        out = run("packet Steve FLYING");
        // The 122nd packet is violation 100, a level at which the flying check alerts.
        assertTrue(out.contains("[console] [AC] Steve sent too many flying packets (122). VL: 100, ping: 0ms, TPS: 20.0"));
    }

    @Test
    void flyingPacketsAreOnlyFlaggedWhileEnforcementIsOff() {
        run("join Steve");
        // With enforcement off, the 3 packets past 22 still count as violations, but none is
        // cancelled.
        hawk.trackers.enforcement.active.put(player("Steve"), false);
        assertTrue(run("packet Steve FLYING 25").contains("25 sent, 0 cancelled"));
        assertEquals(3, hawk.checkManager.packetRateCheck.violations.get(player("Steve")));
    }

    @Test
    void bypassPermissionSkipsThePacketChecks() {
        // The bypass permission skips counting entirely, so no movement count entry is made and
        // nothing is cancelled.
        run("join Steve", "perm Steve hawk.bypass.0");
        assertTrue(run("packet Steve FLYING 30", "packet Steve STATISTICS 5").contains("5 sent, 0 cancelled"));
        assertFalse(hawk.checkManager.packetRateCheck.movementCounts.containsKey(player("Steve")));
    }

    @Test
    void keepAlivePacketsPastTheLimitAreFlaggedButNotCancelled() {
        // Keep-alives past four are violations but are not cancelled; nine packets give VL 5 and
        // an alert.
        String out = run("join Steve", "packet Steve KEEP_ALIVE 9");
        assertTrue(out.contains("[packet] Steve KEEP_ALIVE: 9 sent, 0 cancelled"));
        assertTrue(out.contains("[console] [AC] Steve sent too many keep-alive packets (9). VL: 5"));
    }

    @Test
    void positionPacketsShareTheMovementCountFlagTheTrackerAndSetBackEveryFiftieth() {
        // Flying and position packets add to one count: 20 + 51 = 71 is 49 over 22, which flags
        // the movement tracker but does not yet set Steve back.
        String out = run("join Steve 5 64 5", "packet Steve FLYING 20", "packet Steve POSITION 51");
        assertFalse(out.contains("[teleport]"));
        assertTrue(hawk.trackers.movement.flagged.get(player("Steve")));
        // Packet 72 is violation 50, which teleports Steve to his join spot, raises an alert and
        // leaves a setback pending.
        out = run("packet Steve POSITION");
        assertTrue(out.contains("[teleport] Steve -> 5 64 5 (PLUGIN)"));
        assertTrue(out.contains("[console] [AC] Steve sent too many position packets (72). VL: 50"));
        assertTrue(hawk.trackers.setbacks.pending.get(player("Steve").getUniqueId()));
    }

    @Test
    void statisticsPacketsPastTwoAreCancelledAndEvenViolationsAlert() {
        // The limit is 2, so the third packet is cancelled as violation 1 with no alert; the
        // fourth, at VL 2, alerts.
        String out = run("join Steve", "packet Steve STATISTICS 3");
        assertTrue(out.contains("[packet] Steve STATISTICS: 3 sent, 1 cancelled"));
        assertFalse(out.contains("statistics packets"));
        out = run("packet Steve STATISTICS");
        assertTrue(out.contains("[console] [AC] Steve was sent too many statistics packets (4). VL: 2"));
    }

    @Test
    void countsRestartEverySecondAndViolationsAfterSixtySeconds() {
        run("join Steve", "packet Steve FLYING 25", "tick 20");
        Player steve = player("Steve");
        // The per-second task moves the 25 into the previous count and restarts the current one,
        // so the next 22 packets are within the limit.
        assertEquals(25, hawk.checkManager.packetRateCheck.previousMovementCounts.get(steve));
        assertTrue(run("packet Steve FLYING 22").contains("22 sent, 0 cancelled"));
        // The extra 1160 ticks bring the total to 1180, which is 59 runs of the per-second task,
        // and the 3 violations remain; the sixtieth run, at tick 1200, clears them.
        run("tick 1160");
        assertEquals(3, hawk.checkManager.packetRateCheck.violations.get(steve));
        run("tick 20");
        assertEquals(0, hawk.checkManager.packetRateCheck.violations.get(steve));
    }

    @Test
    void limitsGrowWithTheLagFactor() {
        run("join Steve");
        // 10 TPS gives a lag factor of 1, which doubles each limit
        hawk.trackers.tps.value = 10;
        // Doubled, the flying limit is 44 and the statistics limit 4, so the next packet of each
        // kind is the first one cancelled.
        assertTrue(run("packet Steve FLYING 44").contains("0 cancelled"));
        assertTrue(run("packet Steve FLYING").contains("1 cancelled"));
        assertTrue(run("packet Steve STATISTICS 4").contains("0 cancelled"));
        assertTrue(run("packet Steve STATISTICS").contains("1 cancelled"));
    }
}
