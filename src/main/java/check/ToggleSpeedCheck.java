/*
 * Counts how often each player toggles sneaking and sprinting, and flags a player whose count goes
 * past a configured maximum. Both Bukkit event handlers follow the same steps. They skip players
 * with the bypass permission and skip everything when the check is disabled. Otherwise they raise
 * the per-player count, and once it is over the maximum they apply a setback or cancel, raise the
 * violation level, alert at an interval, run threshold punishments and queue a database record.
 * Counts are zeroed only by resetSneakCounts or resetSprintCounts and violation levels only by the
 * tick methods, so the callers of those methods set the length of each window.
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
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;

public final class ToggleSpeedCheck implements Listener
{
	
	public Hawk hawk;
	public String bypassPermission;
	/**
	 * Toggles seen since the last resetSneakCounts call; a missing entry counts as zero.
	 */
	public HashMap<Player, Integer> sneakCounts = new HashMap<Player, Integer>();
	/**
	 * Sneak violation level, used for alert spacing, punishment thresholds and database records;
	 * tickSneakViolations zeroes it.
	 */
	public HashMap<Player, Integer> sneakViolations = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> sprintCounts = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> sprintViolations = new HashMap<Player, Integer>();
	/**
	 * Counts calls of tickSneakViolations since the last clear; sprintTicks does the same for the
	 * sprint side.
	 */
	public int sneakTicks = 0;
	public int sprintTicks = 0;
	
	public ToggleSpeedCheck(Hawk hawk)
	{
		this.hawk = hawk;
		// The same permission string is also passed as the second field of every PlayerRecord this
		// class queues.
		bypassPermission = this.hawk.permissions.get(28);
	}
	
	@EventHandler
	private void onToggleSneak(PlayerToggleSneakEvent event)
	{
		Player player = event.getPlayer();
		if (player.hasPermission(bypassPermission))
			return;
		if (!CheckSettings.toggleSpeedEnabled)
			return;
		
		// A missing entry is seeded with 0 so the increment below has a value to add to; a player
		// who joined after the last reset starts here.
		if (!sneakCounts.containsKey(player))
			sneakCounts.put(player, 0);
		sneakCounts.put(player, sneakCounts.get(player) + 1);

		// Strictly greater: with maxSneakToggles 10 the tenth toggle passes, and the eleventh and
		// every later toggle until a reset each add a violation.
		if (sneakCounts.get(player) > CheckSettings.maxSneakToggles)
		{
			if (CheckSettings.sneakSetback)
			{
				// Moves the player back to the location kept by the setbacks tracker, then sets
				// the grace tracker's teleporting flag for the player to false.
				player.teleport(hawk.trackers.setbacks.lastLocations.get(player.getUniqueId()), PlayerTeleportEvent.TeleportCause.PLUGIN);
				hawk.playerData.graceTracker.teleporting.put(player, false);
			}
			if (!sneakViolations.containsKey(player))
				sneakViolations.put(player, 0);
			sneakViolations.put(player, sneakViolations.get(player) + 1);
			// Alerts only on multiples of the interval: with an interval of 5, violation levels 5,
			// 10 and 15 alert and the levels in between stay silent.
			if (sneakViolations.get(player) % CheckSettings.sneakAlertInterval == 0)
			{
				if (CheckSettings.sneakAlerts)
				{
					// Notify staff with alerts enabled, the console and the log file
					Alerts alerts = hawk.alerts;
					Integer vl = sneakViolations.get(player);
					String message = alerts.prefix + ChatColor.RESET + alerts.toggleSneakMessage.replace("%player%", player.getName())
							.replace("%vl%", String.valueOf(vl))
							.replace("%ping%", alerts.hawk.trackers.ping.pings.get(player) + "ms")
							.replace("%tps%", String.valueOf(alerts.hawk.trackers.tps.value));
					for (Player staff : Bukkit.getOnlinePlayers())
					{
						// Staff with no entry in the notifications map are treated as opted in,
						// and that entry is stored.
						if (!alerts.hawk.notifications.enabled.containsKey(staff))
							alerts.hawk.notifications.enabled.put(staff, true);
						if (staff.hasPermission("hawk.notify") && alerts.hawk.notifications.enabled.get(staff))
							staff.sendMessage(message);
					}
					Bukkit.getConsoleSender().sendMessage(message);
					FileLogger.log(message);
				}
			}
			// Threshold actions run on every violation, not only on the ones that alert; the sneak
			// and sprint handlers both pass settingList28.
			hawk.punishments.runThresholdActions(sneakViolations.get(player), hawk.punishments.settingList28, player.getName());
			// Ping and violation level are cast to short for the record.
			if (CheckSettings.logToDatabase)
				hawk.database.queue.add(new PlayerRecord(player.getUniqueId().toString(), bypassPermission, System.currentTimeMillis(),
						(short) hawk.trackers.ping.pings.get(player).intValue(), (short) sneakViolations.get(player).intValue()));
		}
	}
	
	/**
	 * Zeroes the sneak count of every online player, which starts a new counting window; offline
	 * players keep their entry.
	 */
	public void resetSneakCounts()
	{
		for (Player player : Bukkit.getOnlinePlayers())
		{
			sneakCounts.put(player, 0);
		}
	}
	
	public void tickSneakViolations()
	{
		sneakTicks++;
		// The counter runs 1 to 59 with no effect, then the 60th call resets it to 0 and zeroes
		// the sneak violation level of every online player.
		if (sneakTicks > 59)
		{
			sneakTicks = 0;
			for (Player player : Bukkit.getOnlinePlayers())
			{
				sneakViolations.put(player, 0);
			}
		}
	}
	
	@EventHandler
	private void onToggleSprint(PlayerToggleSprintEvent event)
	{
		Player player = event.getPlayer();
		if (player.hasPermission(bypassPermission))
			return;
		if (!CheckSettings.toggleSpeedEnabled)
			return;
		
		if (!sprintCounts.containsKey(player))
			sprintCounts.put(player, 0);
		sprintCounts.put(player, sprintCounts.get(player) + 1);

		if (sprintCounts.get(player) > CheckSettings.maxSprintToggles)
		{
			// Unlike the sneak handler, this one cancels the toggle event instead of teleporting
			// the player.
			if (CheckSettings.sprintCancel)
				event.setCancelled(true);
			if (!sprintViolations.containsKey(player))
				sprintViolations.put(player, 0);
			sprintViolations.put(player, sprintViolations.get(player) + 1);
			if (sprintViolations.get(player) % CheckSettings.sprintAlertInterval == 0)
			{
				if (CheckSettings.sprintAlerts)
				{
					// Notify staff with alerts enabled, the console and the log file
					Alerts alerts = hawk.alerts;
					Integer vl = sprintViolations.get(player);
					String message = alerts.prefix + ChatColor.RESET + alerts.toggleSprintMessage.replace("%player%", player.getName())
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
			}
			hawk.punishments.runThresholdActions(sprintViolations.get(player), hawk.punishments.settingList28, player.getName());
			if (CheckSettings.logToDatabase)
				hawk.database.queue.add(new PlayerRecord(player.getUniqueId().toString(), bypassPermission, System.currentTimeMillis(),
						(short) hawk.trackers.ping.pings.get(player).intValue(), (short) sprintViolations.get(player).intValue()));
		}
	}
	
	/**
	 * Sprint counterpart of resetSneakCounts.
	 */
	public void resetSprintCounts()
	{
		for (Player player : Bukkit.getOnlinePlayers())
		{
			sprintCounts.put(player, 0);
		}
	}
	
	public void tickSprintViolations()
	{
		sprintTicks++;
		// Same 60-call cycle as tickSneakViolations, but with its own counter.
		if (sprintTicks > 59)
		{
			sprintTicks = 0;
			for (Player player : Bukkit.getOnlinePlayers())
			{
				sprintViolations.put(player, 0);
			}
		}
	}
	
	/**
	 * Removes the player from all four maps; the shared tick counters are left as they are.
	 */
	private void forgetPlayer(Player player)
	{
		sneakCounts.remove(player);
		sneakViolations.remove(player);
		sprintCounts.remove(player);
		sprintViolations.remove(player);
	}
	
}
