package anticheat.tracking;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Holds the locations a player can be set back to, and the setback state of each player.
 */
public final class SetbackTracker {
	public HashMap<UUID, Boolean> synced = new HashMap<>();
	public HashMap<UUID, Location> lastLocations = new HashMap<>();
	public HashMap<UUID, Location> safeLocations = new HashMap<>();
	public HashMap<UUID, Boolean> hasSafeLocation = new HashMap<>();
	public HashMap<UUID, Boolean> flagged = new HashMap<>();
	public HashMap<UUID, Boolean> pending = new HashMap<>();
	public HashMap<Player, Location> setbackLocations = new HashMap<>();
	public HashMap<Player, Boolean> teleported = new HashMap<>();
	public HashMap<Player, Boolean> airborne = new HashMap<>();

	/**
	 * Records the location as both the last and the safe location of the player.
	 */
	public void update(final Player player, final Location location) {
		lastLocations.put(player.getUniqueId(), location);
		safeLocations.put(player.getUniqueId(), location);
		hasSafeLocation.put(player.getUniqueId(), true);
	}

}
