package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the ladder check. The check's own logic is not part of this plugin.
 */
public final class LadderCheck
{
	
	public HashMap<Player, Integer> ladderTicks = new HashMap<Player, Integer>();
	
}
