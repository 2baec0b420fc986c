package check;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the inventory check. The check's own logic is not part of this plugin.
 */
public final class InventoryCheck
{
	
	public HashMap<Player, Long> openTimes = new HashMap<Player, Long>();
	public HashMap<Player, Long> clickTimes = new HashMap<Player, Long>();
	public HashMap<Player, Long> clickDelays = new HashMap<Player, Long>();
	public HashMap<Player, Integer> inventoryViolations = new HashMap<Player, Integer>();
	
}
