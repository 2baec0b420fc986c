package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the no-fall check. The check's own logic is not part of this plugin.
 */
public final class NoFallCheck
{
	
	public HashMap<Player, Double> fallDistances = new HashMap<Player, Double>();
	public HashMap<Player, Integer> fallTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> fallViolations = new HashMap<Player, Integer>();
	
}
