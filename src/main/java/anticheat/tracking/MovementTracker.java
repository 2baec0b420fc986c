/*
 * Samples each online player's position twice, a few ticks apart, and keeps the distance moved in
 * per-player maps for other code to read. trackHorizontal stores a start X/Z and schedules a sync
 * task 5 ticks later that stores the end X/Z and the squared horizontal distance. trackFull does
 * the same in three dimensions with an 8-tick delay and a true Euclidean distance. Both read the
 * shared flag in hawk.trackers.movement.flagged: a flagged player gets no end sample, and
 * trackHorizontal also zeroes that player's values.
 */
package anticheat.tracking;

import java.util.HashMap;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public final class MovementTracker implements Listener {
	/**
	 * Horizontal-sampling maps keyed by Player; horizontalDistSq is never square-rooted, so a move
	 * of 0.3 in X and 0.4 in Z stores 0.25.
	 */
	public HashMap<Player, Double> startX = new HashMap<>();
	public HashMap<Player, Double> endX = new HashMap<>();
	public HashMap<Player, Double> startZ = new HashMap<>();
	public HashMap<Player, Double> endZ = new HashMap<>();
	public HashMap<Player, Double> horizontalDistSq = new HashMap<>();
	/**
	 * Separate maps for the 3D sampler, so its 8-tick rounds never overwrite the start or end X/Z
	 * used by the 5-tick horizontal rounds.
	 */
	public HashMap<Player, Double> startX3 = new HashMap<>();
	public HashMap<Player, Double> startY = new HashMap<>();
	public HashMap<Player, Double> startZ3 = new HashMap<>();
	public HashMap<Player, Double> endX3 = new HashMap<>();
	public HashMap<Player, Double> endY = new HashMap<>();
	public HashMap<Player, Double> endZ3 = new HashMap<>();
	/**
	 * Has no entry for a player until that player's first 3D task completes, because the reset
	 * block in trackFull does not seed it.
	 */
	public HashMap<Player, Double> distance3D = new HashMap<>();
	Hawk hawk;

	public MovementTracker(Hawk hawk) {
		this.hawk = hawk;
	}

	public final void trackHorizontal() {
		for (final Player player : Bukkit.getOnlinePlayers()) {
			// If any map lacks the player, all of them are reset together to 0.0 and the flag in
			// hawk.trackers.movement.flagged is set false, so the Boolean reads below never unbox null.
			if (!hawk.trackers.movement.flagged.containsKey(player) || !startX.containsKey(player) || !startZ.containsKey(player)
					|| !endX.containsKey(player) || !endZ.containsKey(player) || !horizontalDistSq.containsKey(player)) {
				hawk.trackers.movement.flagged.put(player, false);
				startX.put(player, 0.0);
				startZ.put(player, 0.0);
				endX.put(player, 0.0);
				endZ.put(player, 0.0);
				horizontalDistSq.put(player, 0.0);
			}
			// While flagged, start, end and distance are forced to 0.0 on every call, so readers
			// see no movement.
			if (hawk.trackers.movement.flagged.get(player)) {
				startX.put(player, 0.0);
				startZ.put(player, 0.0);
				endX.put(player, 0.0);
				endZ.put(player, 0.0);
				horizontalDistSq.put(player, 0.0);
			}
			if (!hawk.trackers.movement.flagged.get(player)) {
				startX.put(player, player.getLocation().getX());
				startZ.put(player, player.getLocation().getZ());
				// sample the position again 5 ticks later and store the squared horizontal distance
				Bukkit.getScheduler().scheduleSyncDelayedTask(hawk, () -> {
					if (player.isOnline()) {
						// The flag is read again when the task runs; if the player became flagged
						// within the 5 ticks, the end values and distance from the previous round
						// are kept.
						if (!hawk.trackers.movement.flagged.get(player)) {
							endX.put(player, player.getLocation().getX());
							endZ.put(player, player.getLocation().getZ());
							horizontalDistSq.put(player, Math.pow(endX.get(player) - startX.get(player), 2)
									+ Math.pow(endZ.get(player) - startZ.get(player), 2));
						}
					}
				}, 5L);
			}
		}
	}

	public void trackFull() {
		for (final Player player : Bukkit.getOnlinePlayers()) {
			if (!startX3.containsKey(player) || !endX3.containsKey(player) || !startY.containsKey(player)
					|| !endY.containsKey(player) || !startZ3.containsKey(player) || !endZ3.containsKey(player)) {
				// Resets the shared flag to false whenever any 3D map lacks the player, which
				// clears a flag set earlier by other code.
				hawk.trackers.movement.flagged.put(player, false);
				startX3.put(player, 0.0);
				startY.put(player, 0.0);
				startZ3.put(player, 0.0);
				endX3.put(player, 0.0);
				endY.put(player, 0.0);
				endZ3.put(player, 0.0);
			}
			// Unlike trackHorizontal, the start sample is taken even while the player is flagged;
			// only the end sample is gated.
			startX3.put(player, player.getLocation().getX());
			startY.put(player, player.getLocation().getY());
			startZ3.put(player, player.getLocation().getZ());
			// sample the position again 8 ticks later and store the distance moved
			Bukkit.getScheduler().scheduleSyncDelayedTask(hawk, new Runnable() {
				public final void run() {
					if (player.isOnline()) {
						if (!hawk.trackers.movement.flagged.get(player)) {
							endX3.put(player, player.getLocation().getX());
							endY.put(player, player.getLocation().getY());
							endZ3.put(player, player.getLocation().getZ());
							// For a start of (0, 64, 0) and an end of (3, 68, 0), this stores
							// sqrt(9 + 16 + 0) = 5.0.
							distance3D.put(player,
									Math.sqrt(Math.pow(endX3.get(player) - startX3.get(player), 2)
											+ Math.pow(endY.get(player) - startY.get(player), 2)
											+ Math.pow(endZ3.get(player) - startZ3.get(player), 2)));
						}
					}
				}
			}, 8L);
		}
	}

	/**
	 * Removes every per-player entry held here, but not the flag in hawk.trackers.movement.flagged.
	 */
	private void removePlayer(final Player player) {
		startX.remove(player);
		endX.remove(player);
		startZ.remove(player);
		endZ.remove(player);
		horizontalDistSq.remove(player);
		startX3.remove(player);
		startY.remove(player);
		startZ3.remove(player);
		endX3.remove(player);
		endY.remove(player);
		endZ3.remove(player);
		distance3D.remove(player);
	}

	private HashMap<Player, Double> getStartX() {
		return startX;
	}

	private HashMap<Player, Double> getEndX() {
		return endX;
	}

	private HashMap<Player, Double> getStartZ() {
		return startZ;
	}

	private HashMap<Player, Double> getEndZ() {
		return endZ;
	}

	private HashMap<Player, Double> getHorizontalDistSq() {
		return horizontalDistSq;
	}

	private HashMap<Player, Double> getDistance3D() {
		return distance3D;
	}

}
