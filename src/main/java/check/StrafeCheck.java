/*
 * Holds ten per-player maps for the strafe check, keyed by the Player object, with no methods of
 * their own.
 */
package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the strafe check. The check's own logic is not part of this plugin.
 */
public final class StrafeCheck
{
	
	public HashMap<Player, Double> strafeAngles = new HashMap<Player, Double>();
	public HashMap<Player, Double> strafeSpeeds = new HashMap<Player, Double>();
	public HashMap<Player, Integer> strafeTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> strafeSamples = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> strafeViolations = new HashMap<Player, Integer>();
	public HashMap<Player, Double> distance = new HashMap<Player, Double>();
	/**
	 * X and Z sit in separate maps, so a position update must write both lastX and lastZ, and both
	 * previousX and previousZ. Otherwise later reads pair coordinates from different moves.
	 */
	public HashMap<Player, Double> lastX = new HashMap<Player, Double>();
	public HashMap<Player, Double> lastZ = new HashMap<Player, Double>();
	public HashMap<Player, Double> previousX = new HashMap<Player, Double>();
	public HashMap<Player, Double> previousZ = new HashMap<Player, Double>();
	
}
