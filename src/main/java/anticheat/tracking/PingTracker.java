/*
 * Records each online player's latency in a map keyed by Player, reading the ping field of the
 * server's internal player handle through the CraftPlayer class that matches the running version.
 */
package anticheat.tracking;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PingTracker {
	public HashMap<Player, Integer> pings = new HashMap<>();

	/**
	 * The version checks are independent substring tests; if none matches, no entry is written and
	 * any earlier value for the player stays.
	 */
	public void updatePings() {
		for (final Player player : Bukkit.getOnlinePlayers()) {
			// the handle class differs per server version, so pick the matching CraftBukkit build
			if (Bukkit.getVersion().contains("1.8")) {
				pings.put(player, ((CraftPlayer) player).getHandle().ping);
			}
			if (Bukkit.getVersion().contains("1.7")) {
				pings.put(player, ((org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer) player).getHandle().ping);
			}
			if (Bukkit.getVersion().contains("1.12")) {
				pings.put(player, ((org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer) player).getHandle().ping);
			}
		}
	}

	public void removePlayer(final Player player) {
		pings.remove(player);
	}

	private HashMap<Player, Integer> getPings() {
		return pings;
	}

}
