package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the climb check. The check's own logic is not part of this plugin.
 */
public final class ClimbCheck
{
	
	public HashMap<Player, Double> climbHeights = new HashMap<Player, Double>();
	public HashMap<Player, Double> climbSpeeds = new HashMap<Player, Double>();
	public HashMap<Player, Integer> climbTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> climbSamples = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> climbViolations = new HashMap<Player, Integer>();
	
}
