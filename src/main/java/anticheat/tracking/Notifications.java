package anticheat.tracking;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Whether each staff member receives alerts. Staff with no entry yet are added as true.
 */
public final class Notifications {
	public HashMap<Player, Boolean> enabled = new HashMap<>();

}
