/*
 * Holds ten per-player maps for the fly check, keyed two ways: six by the Player object and four
 * by its UUID.
 */
package check;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Per-player state of the fly check. The check's own logic is not part of this plugin.
 */
public final class FlyCheck
{
	
	public HashMap<Player, Integer> hoverTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> ascendTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> flyViolations = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> flySamples = new HashMap<Player, Integer>();
	/**
	 * These four maps take player.getUniqueId() as the key. A lookup with the Player itself
	 * compiles but returns null.
	 */
	public HashMap<UUID, Boolean> graceFlags = new HashMap<UUID, Boolean>();
	public HashMap<UUID, Location> legitLocations = new HashMap<UUID, Location>();
	public HashMap<UUID, Location> lastGroundLocations = new HashMap<UUID, Location>();
	public HashMap<UUID, Boolean> hoverFlags = new HashMap<UUID, Boolean>();
	/**
	 * Values are boxed Doubles, so get for an unknown player returns null, and unboxing that
	 * throws NullPointerException.
	 */
	public HashMap<Player, Double> lastY = new HashMap<Player, Double>();
	public HashMap<Player, Double> previousY = new HashMap<Player, Double>();
	
}
