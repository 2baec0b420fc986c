package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the vehicle check. The check's own logic is not part of this plugin.
 */
public final class VehicleCheck
{
	
	public HashMap<Player, Integer> vehicleTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> vehicleViolations = new HashMap<Player, Integer>();
	
}
