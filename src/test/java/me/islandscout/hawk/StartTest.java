/*
 * Checks that enabling the plugin writes config.yml into its data folder, that three FLYING
 * packets from a joined player are counted as 3 after 19 ticks, and that the twentieth tick resets
 * the count to 0.
 */
package me.islandscout.hawk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void startWritesTheConfigRegistersThePacketListenersAndSchedulesTheSecondTasks() {
        assertTrue(new File(folder, "Anticheat/config.yml").isFile());
        run("join Steve", "packet Steve FLYING 3", "tick 19");
        assertEquals(3, hawk.checkManager.packetRateCheck.movementCounts.get(player("Steve")));
        run("tick");
        assertEquals(0, hawk.checkManager.packetRateCheck.movementCounts.get(player("Steve")));
    }
}
