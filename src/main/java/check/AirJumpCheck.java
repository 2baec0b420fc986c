package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the air jump check. The check's own logic is not part of this plugin.
 */
public final class AirJumpCheck
{
	
	public HashMap<Player, Integer> jumpCounts = new HashMap<Player, Integer>();
	public HashMap<Player, Double> jumpStartY = new HashMap<Player, Double>();
	
}
