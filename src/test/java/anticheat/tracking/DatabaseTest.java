/*
 * Runs the plugin against a real local database with database logging switched on. It checks that
 * each violation becomes one row, written either by the once-a-second task or by the last write on
 * shutdown.
 */
package anticheat.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import me.islandscout.hawk.PluginTest;

import org.junit.jupiter.api.Test;

/**
 * Needs the MariaDB database and user that .ci/run creates.
 */
class DatabaseTest extends PluginTest {

    @Override
    protected void beforeStart(File dataFolder) throws Exception {
        // The server column of every row is expected to carry this value.
        System.setProperty("server-name", "test-server");
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        // Writing config.yml before start means saveDefaultConfig leaves it alone, so the plugin
        // reads database logging turned on and a table of its own.
        Files.writeString(new File(dataFolder, "config.yml").toPath(), config
                .replace("logToDatabase: false", "logToDatabase: true").replace("table: violations", "table: violations_test"));
        // Starts with no table, so the query below finds only this run's three rows.
        try (Connection connection = connect(); Statement statement = connection.createStatement()) {
            statement.executeUpdate("DROP TABLE IF EXISTS violations_test");
        }
    }

    private static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/anticheat", "anticheat", "anticheat");
    }

    @Test
    void violationsAreWrittenEverySecondAndOnDisable() throws Exception {
        // Ping 120 is sampled at the first second. The third and fourth statistics packets make VL
        // 1 and 2, and the next second's write empties the queue.
        run("join Steve", "ping Steve 120", "tick 20", "packet Steve STATISTICS 4", "tick 20");
        assertTrue(hawk.database.queue.isEmpty());
        // Counts restart each second, so three more packets give a single violation, VL 3, which
        // stays queued until server.stop triggers onDisable.
        run("packet Steve STATISTICS 3");
        server.stop();
        try (Connection connection = connect(); Statement statement = connection.createStatement();
                ResultSet rows = statement.executeQuery("SELECT uuid, checkName, ping, vl, server FROM violations_test ORDER BY vl")) {
            for (int vl = 1; vl <= 3; vl++) {
                assertTrue(rows.next());
                assertEquals(player("Steve").getUniqueId().toString().replace("-", ""), rows.getString(1));
                // VL 1 raises no alert yet still gets a row; the check column holds 0, the same
                // number the packet checks' bypass permission ends with.
                assertEquals("0", rows.getString(2));
                assertEquals(120, rows.getInt(3));
                assertEquals(vl, rows.getInt(4));
                assertEquals("test-server", rows.getString(5));
            }
            assertFalse(rows.next());
        }
    }
}
