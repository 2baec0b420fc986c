package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the use-item check. The check's own logic is not part of this plugin.
 */
public final class UseItemCheck
{
	
	public HashMap<Player, Long> useTimes = new HashMap<Player, Long>();
	public HashMap<Player, Integer> useViolations = new HashMap<Player, Integer>();
	
}
