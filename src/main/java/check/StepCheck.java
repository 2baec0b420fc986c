package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the step check. The check's own logic is not part of this plugin.
 */
public final class StepCheck
{
	
	public HashMap<Player, Integer> stepCounts = new HashMap<Player, Integer>();
	
}
