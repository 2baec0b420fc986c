/*
 * Checks the once-a-second sampling of ping, TPS and player movement.
 */
package anticheat.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.islandscout.hawk.PluginTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TrackingTest extends PluginTest {

    @Test
    void pingIsSampledEverySecondFromThePlayersHandle() {
        // Ping stays 0 through tick 19 and takes the handle's 120 at tick 20, the first run of the
        // per-second task.
        run("join Steve", "ping Steve 120", "tick 19");
        assertEquals(0, hawk.trackers.ping.pings.get(player("Steve")));
        run("tick");
        assertEquals(120, hawk.trackers.ping.pings.get(player("Steve")));
    }

    @Test
    void tpsIsMeasuredOverEachSecondOfTicksAndCappedAtTwenty() {
        // After two seconds of normal ticks, TPS sits at its cap of 20 and the lag factor is 0.
        run("tick 40");
        assertEquals(20, hawk.trackers.tps.value);
        assertEquals(0, hawk.trackers.tps.getLagFactor());
        // twenty ticks of 100 ms take about two seconds
        run("tick 20 100");
        assertTrue(hawk.trackers.tps.value > 5 && hawk.trackers.tps.value < 11, "TPS " + hawk.trackers.tps.value);
        assertTrue(hawk.trackers.tps.getLagFactor() > 0.8);
    }

    @Test
    void movementIsSampledFiveAndEightTicksAfterEachSecondUnlessFlagged() {
        // Twenty-three position packets pass the shared movement limit of 22 and flag Alex, while
        // Steve stays unflagged; both then move 3 along x and 4 along z.
        run("join Steve 0 64 0", "join Alex 0 64 0", "packet Alex POSITION 23", "tick 20",
                "move Steve 3 64 4", "move Alex 3 64 4", "tick 5");
        MovementTracker tracker = hawk.checkManager.positionTracker;
        Player steve = player("Steve");
        // Five ticks into the second, the squared horizontal distance is 9 + 16 = 25 and no 3D
        // distance is set yet; at eight ticks the 3D distance is the square root of 25, since y
        // did not change.
        assertEquals(25.0, tracker.horizontalDistSq.get(steve));
        assertNull(tracker.distance3D.get(steve));
        run("tick 3");
        assertEquals(5.0, tracker.distance3D.get(steve));
        // Alex is flagged, so his horizontal sample is recorded as 0 rather than 25.
        assertEquals(0.0, tracker.horizontalDistSq.get(player("Alex")));
    }
}
