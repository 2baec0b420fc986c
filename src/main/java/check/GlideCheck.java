package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the glide check. The check's own logic is not part of this plugin.
 */
public final class GlideCheck
{
	
	public HashMap<Player, Integer> glideTicks = new HashMap<Player, Integer>();
	public HashMap<Player, Double> glideSpeeds = new HashMap<Player, Double>();
	public HashMap<Player, Integer> glideViolations = new HashMap<Player, Integer>();
	
}
