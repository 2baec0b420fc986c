/*
 * Checks where an alert goes and how configured punishments run. Alerts reach notified staff who
 * have not turned them off, as well as the console and the log file, and punishments are console
 * commands fired at violation-level thresholds after their delay.
 */
package anticheat.tracking;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.islandscout.hawk.PluginTest;

import org.junit.jupiter.api.Test;

class AlertsAndPunishmentsTest extends PluginTest {

    @Test
    void alertsReachNotifiedStaffWithAlertsOnTheConsoleAndTheLogFile() throws Exception {
        run("join Steve", "join Alex", "join Bob", "perm Alex hawk.notify", "perm Bob hawk.notify");
        // Alex and Bob both hold hawk.notify, but Bob's notifications are switched off, so only
        // Alex should see the chat line.
        hawk.notifications.enabled.put(player("Bob"), false);
        String out = run("packet Steve STATISTICS 4");
        // Four statistics packets give VL 2, a level this check alerts at; ping reads 0 because no
        // second has passed to sample it.
        String alert = "[AC] Steve was sent too many statistics packets (4). VL: 2, ping: 0ms, TPS: 20.0";
        assertTrue(out.contains("[Alex] " + alert));
        assertTrue(out.contains("[console] " + alert));
        assertFalse(out.contains("[Bob]"));
        assertFalse(out.contains("[Steve]"));
        // The log line carries no chat prefix, so only the text from the player name to the level
        // is matched.
        String log = Files.readString(new File(folder, "Anticheat/log.txt").toPath());
        assertTrue(log.contains("Steve was sent too many statistics packets (4). VL: 2"));
    }

    @Test
    void aConfiguredPunishmentRunsAsAConsoleCommandAfterItsDelay() {
        // punishments.29, the vertical move check's list, holds "10:3:kick %player%"
        run("join Steve 0 64 0", "tick 20");
        // Each two-block rise sets Steve back and adds one violation, so the tenth move reaches
        // level 10; the delay of 3 seconds is 60 ticks, and the command runs on the sixtieth.
        assertFalse(repeat(10, "move Steve 0 66 0").contains("[command]"));
        assertFalse(run("tick 59").contains("[command]"));
        assertTrue(run("tick").contains("[command] kick Steve"));
    }

    @Test
    void eachOperatorMatchesItsLevelsAndEveryMatchingEntryRuns() {
        ViolationCommands punishments = hawk.punishments;
        // Entries read level:delay:command, and a bare number means equal; every matching entry of
        // a list runs, so both a and b fire at level 12.
        punishments.runThresholdActions(12, List.of("12:0:a %player%", ">=12:0:b %player%"), "Steve");
        punishments.runThresholdActions(12, List.of("<=12:0:c %player%"), "Steve");
        punishments.runThresholdActions(12, List.of(">11:0:d %player%"), "Steve");
        punishments.runThresholdActions(12, List.of("<13:0:e %player%"), "Steve");
        // Only the >=10 entry of this list matches 12. Commands with a zero delay still run on the
        // next tick, which is why a tick is run before reading the output.
        punishments.runThresholdActions(12, List.of("11:0:no", ">=13:0:no", ">=10:0:f %player%"), "Steve");
        punishments.runThresholdActions(12, List.of("<=11:0:no", ">12:0:no", "<12:0:no"), "Steve");
        String out = run("tick");
        for (String command : List.of("a", "b", "c", "d", "e", "f")) {
            assertTrue(out.contains("[command] " + command + " Steve"), command);
        }
        assertFalse(out.contains("no"));
    }
}
