/*
 * Holds eleven per-player maps for the place check, all keyed by the Player object; nothing here
 * fills or removes entries.
 */
package check;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Per-player state of the place check. The check's own logic is not part of this plugin.
 */
public final class PlaceCheck
{
	
	/**
	 * Every map holds boxed values, so get for a player with no entry returns null. Assigning that
	 * null to a long, int or double throws NullPointerException.
	 */
	public HashMap<Player, Long> placeTimes = new HashMap<Player, Long>();
	public HashMap<Player, Integer> placeCounts = new HashMap<Player, Integer>();
	public HashMap<Player, Location> placeLocations = new HashMap<Player, Location>();
	public HashMap<Player, Integer> placeFaces = new HashMap<Player, Integer>();
	public HashMap<Player, Double> placeAngles = new HashMap<Player, Double>();
	public HashMap<Player, Long> placeDelays = new HashMap<Player, Long>();
	public HashMap<Player, Integer> placeSamples = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> placeStreaks = new HashMap<Player, Integer>();
	public HashMap<Player, Double> placeBuffers = new HashMap<Player, Double>();
	public HashMap<Player, Double> placeScores = new HashMap<Player, Double>();
	public HashMap<Player, Integer> placeViolations = new HashMap<Player, Integer>();
	
}
