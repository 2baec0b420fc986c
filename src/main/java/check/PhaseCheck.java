package check;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Per-player state of the phase check. The check's own logic is not part of this plugin.
 */
public final class PhaseCheck
{
	
	public HashMap<Player, Location> phaseLocations = new HashMap<Player, Location>();
	
}
