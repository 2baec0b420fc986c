package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the regen check. The check's own logic is not part of this plugin.
 */
public final class RegenCheck
{
	
	public HashMap<Player, Long> healTimes = new HashMap<Player, Long>();
	
}
