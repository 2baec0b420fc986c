/*
 * Holds per-player movement maps keyed by Player, with three helpers for the running totals.
 * updateTotalXZVl restarts the horizontal total at 0.0 from a given location, clearTotalXZVl drops
 * that total, and updateTotalYVl stores a vertical limit. None of the shown methods remove
 * lastLocations or yLimits entries.
 */
package check;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Per-player movement state: the start of the tracked horizontal total, the vertical allowance and
 * the knockback that velocity events arm.
 */
public final class MovementData
{
	
	public HashMap<Player, Location> lastLocations = new HashMap<Player, Location>();
	public HashMap<Player, Double> xzDistances = new HashMap<Player, Double>();
	public HashMap<Player, Double> yDistances = new HashMap<Player, Double>();
	public HashMap<Player, Double> xzLimits = new HashMap<Player, Double>();
	public HashMap<Player, Double> yLimits = new HashMap<Player, Double>();
	public HashMap<Player, Integer> moveTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Boolean> offGroundFlags = new HashMap<Player, Boolean>();
	public HashMap<Player, Integer> groundTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Double> jumpHeights = new HashMap<Player, Double>();
	public HashMap<Player, Double> lastSpeeds = new HashMap<Player, Double>();
	public HashMap<Player, Double> speedLimits = new HashMap<Player, Double>();
	public HashMap<Player, Integer> moveViolations = new HashMap<Player, Integer>();
	public HashMap<Player, Boolean> knockback = new HashMap<Player, Boolean>();
	public HashMap<Player, Location> setbackLocations = new HashMap<Player, Location>();
	public HashMap<Player, Integer> setbackCounts = new HashMap<Player, Integer>();
	public HashMap<Player, Double> knockbackSpeed = new HashMap<Player, Double>();
	public HashMap<Player, Boolean> knockbackHandled = new HashMap<Player, Boolean>();
	
	/**
	 * Starts a new horizontal total from this location.
	 */
	public void updateTotalXZVl(Player player, Location location)
	{
		lastLocations.put(player, location);
		// After this call get returns 0.0, but after clearTotalXZVl it returns null, so readers
		// must handle both.
		xzDistances.put(player, 0.0);
	}
	
	/**
	 * Only yLimits changes; yDistances keeps whatever it held.
	 */
	public void updateTotalYVl(Player player, double limit)
	{
		yLimits.put(player, limit);
	}
	
	public void clearTotalXZVl(Player player)
	{
		// lastLocations is left as it is, so only a later updateTotalXZVl sets a fresh start.
		xzDistances.remove(player);
	}
	
}
