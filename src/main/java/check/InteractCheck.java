package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the interact check. The check's own logic is not part of this plugin.
 */
public final class InteractCheck
{
	
	public HashMap<Player, Long> interactTimes = new HashMap<Player, Long>();
	public HashMap<Player, Integer> interactViolations = new HashMap<Player, Integer>();
	
}
