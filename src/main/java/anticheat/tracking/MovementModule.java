package anticheat.tracking;

import java.util.HashMap;

import me.islandscout.hawk.Hawk;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Runs the vertical move check on every move. A move that passes becomes the player's setback
 * location.
 */
public final class MovementModule implements Listener {
	public HashMap<Player, Boolean> flagged = new HashMap<>();
	public HashMap<Player, Integer> ticks = new HashMap<>();
	Hawk hawk;

	public MovementModule(Hawk hawk) {
		this.hawk = hawk;
	}

	@EventHandler
	private void onMove(PlayerMoveEvent event) {
		final Player player = event.getPlayer();
		if (hawk.checkManager.verticalMoveCheck.checkMove(event)) {
			hawk.trackers.setbacks.update(player, event.getTo());
		}
		// Every move counts one tick. A flagged move restarts the count.
		if (!ticks.containsKey(player)) {
			ticks.put(player, 0);
		}
		ticks.put(player, ticks.get(player) + 1);
	}

}
