/*
 * Listens for velocity events and passes them to the checks. An upward Y component is stored and
 * starts a jump in the vertical move check; a horizontal speed above 0.13 is stored and marks
 * knockback in the movement data. Both are recorded with a handled flag of false so the checks can
 * consume them later.
 */
package anticheat.tracking;

import check.MovementData;
import check.VerticalMoveCheck;

import java.util.HashMap;

import me.islandscout.hawk.Hawk;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerVelocityEvent;

public final class VelocityTracker implements Listener {
	public Hawk plugin;
	public HashMap<Player, Double> verticalVelocities = new HashMap<>();
	public HashMap<Player, Double> horizontalVelocities = new HashMap<>();

	public VelocityTracker(Hawk plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	private void onPlayerVelocity(PlayerVelocityEvent event) {
		final Player player = event.getPlayer();
		// Only a positive Y counts as a jump; zero or downward velocity leaves the vertical maps
		// unchanged.
		if (event.getVelocity().getY() > 0) {
			verticalVelocities.put(player, event.getVelocity().getY());
			if (!verticalVelocities.containsKey(player)) {
				verticalVelocities.put(player, 0.0);
			}
			plugin.checkManager.verticalMoveCheck.startJump(player, verticalVelocities.get(player));
			VerticalMoveCheck verticalCheck = plugin.checkManager.verticalMoveCheck;
			double height = verticalVelocities.get(player);
			verticalCheck.jumping.put(player, true);
			verticalCheck.jumpHeight.put(player, height);
			verticalCheck.jumpHandled.put(player, false);
		}
		// For a velocity with X 0.3 and Z 0.4 this gives 0.5, which passes the threshold, is
		// stored as 2.0, and becomes a knockbackSpeed of 2.0 / 3, about 0.667.
		double horizontalVel = Math.sqrt(Math.pow(event.getVelocity().getX(), 2) + Math.pow(event.getVelocity().getZ(), 2));
		if (horizontalVel > 0.13) {
			horizontalVelocities.put(player, horizontalVel * 4);
			MovementData movementData = plugin.checkManager.movementCheck;
			double velocity = horizontalVelocities.get(player);
			movementData.knockback.put(player, true);
			movementData.knockbackSpeed.put(player, velocity / 3);
			movementData.knockbackHandled.put(player, false);
		}
	}

	private void removePlayer(final Player player) {
		horizontalVelocities.remove(player);
		verticalVelocities.remove(player);
	}

	private HashMap<Player, Double> getVerticalVelocities() {
		return verticalVelocities;
	}

}
