/*
 * Holds one snapshot of a player's identity, ping and violation level, stamped with the server's
 * name when it is built.
 */
package anticheat.tracking;

import org.bukkit.Bukkit;

public final class PlayerRecord {
	String uuid;
	String name;
	long timestamp;
	short ping;
	short violationLevel;
	String serverName;

	public PlayerRecord(final String uuid, final String name, final long timestamp, final short ping, final short violationLevel) {
		// Strips hyphens, so a 36-character UUID string becomes 32 characters.
		this.uuid = uuid.replace("-", "");
		// Keeps only the characters from index 12 onward; a name shorter than 12 characters throws
		// StringIndexOutOfBoundsException.
		this.name = name.substring(12);
		this.timestamp = timestamp;
		this.ping = ping;
		this.violationLevel = violationLevel;
		this.serverName = Bukkit.getServerName();
	}

	private String getUuid() {
		return uuid;
	}

	private String getName() {
		return name;
	}

	private long getTimestamp() {
		return timestamp;
	}

	private short getPing() {
		return ping;
	}

	private short getViolationLevel() {
		return violationLevel;
	}

	private String getServerName() {
		return serverName;
	}

}
