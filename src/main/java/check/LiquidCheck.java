package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the liquid check. The check's own logic is not part of this plugin.
 */
public final class LiquidCheck
{
	
	public HashMap<Player, Integer> liquidTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Double> liquidSpeeds = new HashMap<Player, Double>();
	public HashMap<Player, Integer> liquidViolations = new HashMap<Player, Integer>();
	
}
