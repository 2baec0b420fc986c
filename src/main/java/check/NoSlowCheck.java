package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the no-slow check. The check's own logic is not part of this plugin.
 */
public final class NoSlowCheck
{
	
	public HashMap<Player, Integer> slowTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Double> slowSpeeds = new HashMap<Player, Double>();
	public HashMap<Player, Integer> slowViolations = new HashMap<Player, Integer>();
	public HashMap<Player, Boolean> slowFlags = new HashMap<Player, Boolean>();
	
}
