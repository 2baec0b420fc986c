package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the fall check. The check's own logic is not part of this plugin.
 */
public final class FallCheck
{
	
	public HashMap<Player, Double> startHeights = new HashMap<Player, Double>();
	public HashMap<Player, Double> lastHeights = new HashMap<Player, Double>();
	
}
