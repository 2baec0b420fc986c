package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the break check. The check's own logic is not part of this plugin.
 */
public final class BreakCheck
{
	
	public HashMap<Player, Long> breakTimes = new HashMap<Player, Long>();
	public HashMap<Player, Integer> breakViolations = new HashMap<Player, Integer>();
	
}
