package anticheat.tracking;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * While a player's entry is true, the checks cancel what they flag.
 */
public final class Enforcement {
	public HashMap<Player, Boolean> active = new HashMap<>();

}
