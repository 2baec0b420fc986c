/*
 * Checks each player move for a vertical rise above an allowed amount, or a large drop that passes
 * through solid blocks. checkMove returns false when it flags the move. The allowed rise is kept
 * per player: it starts at a base of 0.5625, is raised once after startJump, and then shrinks by
 * 0.1 per move until it is back at the base. A flagged move may teleport the player back and marks
 * the player in the setbacks and movement trackers. It then raises the violation level, alerts,
 * runs punishment thresholds and queues a database record. tickViolations zeroes violation levels
 * on every 60th call, and forgetPlayer drops a player's state.
 */
package check;

import java.util.HashMap;

import me.islandscout.hawk.Hawk;

import anticheat.tracking.Alerts;
import anticheat.tracking.CheckSettings;
import anticheat.tracking.PlayerRecord;
import logging.FileLogger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class VerticalMoveCheck
{
	
	private Hawk hawk;
	private String bypassPermission;
	
	private HashMap<Player, Boolean> initialized = new HashMap<Player, Boolean>();
	public HashMap<Player, Double> startY = new HashMap<Player, Double>();
	public HashMap<Player, Double> previousY = new HashMap<Player, Double>();
	public HashMap<Player, Integer> violations = new HashMap<Player, Integer>();
	private HashMap<Player, Boolean> exempt = new HashMap<Player, Boolean>();
	public HashMap<Player, Boolean> jumping = new HashMap<Player, Boolean>();
	public HashMap<Player, Double> jumpHeight = new HashMap<Player, Double>();
	private HashMap<Player, Double> allowedRise = new HashMap<Player, Double>();
	public HashMap<Player, Boolean> jumpHandled = new HashMap<Player, Boolean>();
	public int tickCounter = 0;
	
	public VerticalMoveCheck(Hawk hawk)
	{
		this.hawk = hawk;
		bypassPermission = this.hawk.permissions.get(29);
	}

	/**
	 * Returns true when the move is accepted or not checked, and false when it is flagged.
	 */
	public final boolean checkMove(PlayerMoveEvent event)
	{
		final Player player = event.getPlayer();
		if (player.hasPermission(bypassPermission))
			return true;
		if (!CheckSettings.verticalMoveEnabled)
			return true;
		
		// If any of these five maps lacks the player, all five are seeded together from the
		// current height with a zero violation level.
		if (!initialized.containsKey(player) || !startY.containsKey(player)  || !previousY.containsKey(player)
				|| !violations.containsKey(player) || !exempt.containsKey(player))
		{
			initialized.put(player, false);
			startY.put(player, player.getLocation().getY());
			previousY.put(player, player.getLocation().getY());
			violations.put(player, 0);
			exempt.put(player, false);
		}

		if (!jumping.containsKey(player))
			jumping.put(player, false);
		if (!allowedRise.containsKey(player))
			allowedRise.put(player, 0.5625);
		// Worked jump after startJump with height 0.6: the first move subtracts 0.1 but then
		// overwrites the value with 0.8, and later moves give about 0.7, then 0.6, then 0.5. At
		// 0.5 the jump ends and the reset below sets the value back to 0.5625.
		if (jumping.get(player))
		{
			allowedRise.put(player, allowedRise.get(player) - 0.1);
			if (!jumpHandled.containsKey(player))
				jumpHandled.put(player, false);
			if (!jumpHandled.get(player))
			{
				// On the first move after startJump this replaces the value just reduced by 0.1,
				// so that move gets the full jump height plus 0.2.
				allowedRise.put(player, jumpHeight.get(player) + 0.2);
				jumpHandled.put(player, true);
			}
			if (allowedRise.get(player) <= 0.5625)
				jumping.put(player, false);
		}
		if (!jumping.get(player))
			allowedRise.put(player, 0.5625);
		// The jump effect bonus is added after the baseline reset, so it also applies outside a
		// jump. It and the piston bonus count for this move only and are not carried to the next.
		double allowed = allowedRise.get(player) + jumpHeightBonus(player);

		// Allow extra rise while on or above a moving piston
		if (player.getLocation().getBlock().getType() == Material.PISTON_MOVING_PIECE ||
				player.getLocation().clone().add(0, -0.3, 0).getBlock().getType() == Material.PISTON_EXTENSION)
				allowed += 0.8;
		
		// Rise is the Y change of this move; players who are flying, in a vehicle or exempt skip
		// this branch.
		if ((event.getTo().getY() - event.getFrom().getY() > allowed) &&
			((!player.isFlying()) && ((!player.isInsideVehicle()) && !exempt.get(player))))
		{
			// While the grace tracker shows a teleport for the player, the move passes without a
			// flag.
			if (hawk.playerData.graceTracker.teleporting.get(player)) return true;
			
			hawk.trackers.setbacks.flagged.put(player.getUniqueId(), true);
			
			if (CheckSettings.verticalMoveSetback)
			{
				// Uses the setbacks tracker's safe location when one is recorded, otherwise the
				// move's starting point.
				if (hawk.trackers.setbacks.hasSafeLocation.get(player.getUniqueId()))
					player.teleport(hawk.trackers.setbacks.safeLocations.get(player.getUniqueId()), PlayerTeleportEvent.TeleportCause.PLUGIN);
				else
					player.teleport(event.getFrom(), PlayerTeleportEvent.TeleportCause.PLUGIN);
				hawk.playerData.graceTracker.teleporting.put(player, false);
				hawk.playerData.graceTracker.exempt.put(player, false);
			}
			hawk.trackers.movement.ticks.put(player, 0);

			violations.put(player, violations.get(player) + 1);

			// Fixed spacing of 3: violation levels 3, 6 and 9 alert, whatever the configured
			// intervals are.
			if (violations.get(player) % 3 == 0 && CheckSettings.verticalMoveAlerts)
			{
				// Notify staff with alerts enabled, the console and the log file
				Alerts alerts = hawk.alerts;
				Integer vl = violations.get(player);
				String message = alerts.prefix + ChatColor.RESET + alerts.verticalMoveMessage.replace("%player%", player.getName())
						.replace("%vl%", String.valueOf(vl))
						.replace("%ping%", alerts.hawk.trackers.ping.pings.get(player) + "ms")
						.replace("%tps%", String.valueOf(alerts.hawk.trackers.tps.value));
				for (Player staff : Bukkit.getOnlinePlayers())
				{
					if (!alerts.hawk.notifications.enabled.containsKey(staff))
						alerts.hawk.notifications.enabled.put(staff, true);
					if (staff.hasPermission("hawk.notify") && alerts.hawk.notifications.enabled.get(staff))
						staff.sendMessage(message);
				}
				Bukkit.getConsoleSender().sendMessage(message);
				FileLogger.log(message);
			}
			hawk.punishments.runThresholdActions(violations.get(player), hawk.punishments.settingList29, player.getName());
			if (CheckSettings.logToDatabase)
				hawk.database.queue.add(new PlayerRecord(player.getUniqueId().toString(), bypassPermission, System.currentTimeMillis(),
						(short) hawk.trackers.ping.pings.get(player).intValue(), (short) violations.get(player).intValue()));
			return false;
		}
		else if ((event.getTo().getY() - event.getFrom().getY() < -1.5D) && (!exempt.get(player)))
		{
			// Checks one block above the landing spot for each whole block fallen: a move from y
			// 70.0 to 67.0 rounds to 3, so the blocks at 68, 69 and 70 are checked.
			for (int i = 0; i < (int) Math.abs(Math.round(event.getFrom().getY() - event.getTo().getY())); i++)
			{
				Material b = event.getTo().clone().add(0.0D, i + 1.0D, 0.0D).getBlock().getType();
				// The first block outside this passable list means the player went down through
				// something solid, and the move is flagged.
				if (b != Material.AIR && b != Material.WATER && b != Material.STATIONARY_WATER && b != Material.LAVA &&
				        b != Material.STATIONARY_LAVA && b != Material.TRIPWIRE && b != Material.WOOD_BUTTON &&
				        b != Material.STONE_BUTTON && b != Material.WALL_SIGN && b != Material.SIGN_POST)
				{
					if (hawk.playerData.graceTracker.teleporting.get(player)) return true;
					if (CheckSettings.verticalMoveSetback)
					{
						// Unlike the rise branch, this setback always returns to the move's
						// starting point.
						player.teleport(event.getFrom(), PlayerTeleportEvent.TeleportCause.PLUGIN);
						hawk.playerData.graceTracker.teleporting.put(player, false);
						hawk.playerData.graceTracker.exempt.put(player, false);
					}
					
					hawk.trackers.setbacks.flagged.put(player.getUniqueId(), true);
					hawk.trackers.movement.ticks.put(player, 0);

					violations.put(player, violations.get(player) + 1);
					
					// This branch alerts through Alerts.notifyVerticalMove on each violation when
					// alerts are enabled, without the every-third spacing used for rises.
					if (CheckSettings.verticalMoveAlerts)
						hawk.alerts.notifyVerticalMove(player, violations.get(player));
					hawk.punishments.runThresholdActions(violations.get(player), hawk.punishments.settingList29, player.getName());
					if (CheckSettings.logToDatabase)
						hawk.database.queue.add(new PlayerRecord(player.getUniqueId().toString(), bypassPermission, System.currentTimeMillis(),
								(short) hawk.trackers.ping.pings.get(player).intValue(), (short) violations.get(player).intValue()));

					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Sets up the jump allowance for checkMove: the next checked move sets the allowed rise to
	 * height plus 0.2.
	 */
	public void startJump(Player player, double height)
	{
		jumping.put(player, true);
		jumpHeight.put(player, height);
		jumpHandled.put(player, false);
	}
	
	/**
	 * Overload for a float height with the same effect; the height is widened to double.
	 */
	private void startJump(Player player, float height)
	{
		jumping.put(player, true);
		jumpHeight.put(player, (double) height);
		jumpHandled.put(player, false);
	}
	
	/**
	 * Bonus rise for the first JUMP potion effect found: amplifier 0 gives 0.46 and amplifier 1
	 * gives 0.46 + 0.125 = 0.585. A player with no jump effect gets 0.
	 */
	private static double jumpHeightBonus(Player player)
	{
		for (PotionEffect e : player.getActivePotionEffects()) {
		    if (e.getType().equals(PotionEffectType.JUMP)) {
		    	return 0.46 + (e.getAmplifier() / 8.0);
		    }
		}
	    return 0.0;
	}
	
	/**
	 * Calls 1 to 59 only count; the 60th call resets the counter and zeroes the violation level of
	 * every online player.
	 */
	public void tickViolations()
	{
		tickCounter++;
		if (tickCounter > 59)
		{
			tickCounter = 0;
			for (Player player : Bukkit.getOnlinePlayers())
			{
				violations.put(player, 0);
			}
		}
	}
	
	/**
	 * Removes the player from all nine per-player maps, so the next checkMove call starts from
	 * fresh state.
	 */
	public void forgetPlayer(Player player)
	{
		initialized.remove(player);
		startY.remove(player);
		previousY.remove(player);
		violations.remove(player);
		exempt.remove(player);
		jumping.remove(player);
		jumpHeight.remove(player);
		allowedRise.remove(player);
		jumpHandled.remove(player);
	}
	
	/**
	 * Returns the map itself, so changes made through it reach the state checkMove uses.
	 */
	private HashMap<Player, Double> getStartY()
	{
		return startY;
	}
	
	private HashMap<Player, Double> getPreviousY()
	{
		return previousY;
	}
	
}
