/*
 * Sends violation records to a MySQL table in batches. Other code adds PlayerRecord objects to
 * queue. open must run first, since it sets the connection and table name that write uses, and
 * each write sends the whole queue as one batch.
 */
package anticheat.tracking;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import me.islandscout.hawk.Hawk;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Writes the queued violation records to a MySQL or MariaDB table, set in config.yml under
 * "database".
 */
public final class Database {
	/**
	 * Records stay here until a write succeeds. A failed batch throws before clear runs, so the
	 * same records are offered again on the next write.
	 */
	public ArrayList<PlayerRecord> queue = new ArrayList<>();
	private Hawk hawk;
	private Connection connection;
	private String table;

	public Database(Hawk hawk) {
		this.hawk = hawk;
	}

	/**
	 * Connects and creates the table if it is missing.
	 */
	public void open() {
		FileConfiguration config = hawk.getConfig();
		table = config.getString("database.table");
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("database.host") + ":"
					+ config.getInt("database.port") + "/" + config.getString("database.name"),
					config.getString("database.user"), config.getString("database.password"));
			try (Statement statement = connection.createStatement()) {
				// IF NOT EXISTS keeps an existing table and its rows, so open can run on every
				// start.
				statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + table + " (uuid CHAR(32) NOT NULL, "
						+ "checkName VARCHAR(16) NOT NULL, time BIGINT NOT NULL, ping SMALLINT NOT NULL, "
						+ "vl SMALLINT NOT NULL, server VARCHAR(64) NOT NULL)");
			}
		} catch (SQLException e) {
			// Failures surface as an unchecked exception, so callers are not forced to catch
			// SQLException.
			throw new IllegalStateException("Could not open the database", e);
		}
	}

	/**
	 * Writes every queued record in one batch, then removes them from the queue.
	 */
	public void write() {
		try (PreparedStatement statement = connection.prepareStatement("INSERT INTO " + table
				+ " (uuid, checkName, time, ping, vl, server) VALUES (?, ?, ?, ?, ?, ?)")) {
			for (PlayerRecord record : queue) {
				statement.setString(1, record.uuid);
				statement.setString(2, record.name);
				statement.setLong(3, record.timestamp);
				statement.setShort(4, record.ping);
				statement.setShort(5, record.violationLevel);
				statement.setString(6, record.serverName);
				statement.addBatch();
			}
			statement.executeBatch();
			queue.clear();
		} catch (SQLException e) {
			throw new IllegalStateException("Could not write the violation records", e);
		}
	}

}
