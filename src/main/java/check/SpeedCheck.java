package check;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Keeps each player's horizontal speed and last hit time, which the reach and hit speed checks
 * read, and the speed baselines that teleports, deaths and respawns reset.
 */
public final class SpeedCheck implements Listener
{
	
	public HashMap<Player, Integer> speedTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Double> speedLastX = new HashMap<Player, Double>();
	public HashMap<Player, Double> speedLastZ = new HashMap<Player, Double>();
	public HashMap<Player, Double> speedStartX = new HashMap<Player, Double>();
	public HashMap<Player, Double> speedStartZ = new HashMap<Player, Double>();
	public HashMap<Player, Location> validLocations = new HashMap<Player, Location>();
	public HashMap<Player, Long> lastHitTimes = new HashMap<Player, Long>();
	public HashMap<Player, Double> speedSquared = new HashMap<Player, Double>();
	
	/**
	 * Stores the squared horizontal distance of each move: a move of (3, 4) stores 25.0.
	 */
	@EventHandler
	private void onMove(PlayerMoveEvent event)
	{
		speedSquared.put(event.getPlayer(), Math.pow(event.getTo().getX() - event.getFrom().getX(), 2)
				+ Math.pow(event.getTo().getZ() - event.getFrom().getZ(), 2));
	}
	
	/**
	 * Registered after the combat checks, so they still read the time of the previous hit.
	 */
	@EventHandler
	private void onHit(EntityDamageByEntityEvent event)
	{
		if (event.getDamager() instanceof Player)
			lastHitTimes.put((Player) event.getDamager(), System.currentTimeMillis());
	}
	
	public void removePlayer(Player player)
	{
		speedTicks.remove(player);
		speedLastX.remove(player);
		speedLastZ.remove(player);
		speedStartX.remove(player);
		speedStartZ.remove(player);
		validLocations.remove(player);
		lastHitTimes.remove(player);
		speedSquared.remove(player);
	}
	
}
