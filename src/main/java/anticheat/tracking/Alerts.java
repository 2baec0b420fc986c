/*
 * Turns the alert texts from config.yml into coloured chat strings once, at construction, and
 * broadcasts them with their placeholders filled. The constructor stores the prefix and ten
 * messages. notifyVerticalMove and sendAlert each hand one of those messages to send, which builds
 * the final line and delivers it to staff, the console and the log file. Sending reads shared
 * state through hawk: the ping and TPS trackers and the staff toggle map.
 */
package anticheat.tracking;

import logging.FileLogger;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * The alert prefix and one message per check, read from config.yml with '&' colour codes.
 */
public final class Alerts {
	public Hawk hawk;
	public String prefix;
	public String flyingMessage;
	public String keepAliveMessage;
	public String positionMessage;
	public String statisticsMessage;
	public String toggleSneakMessage;
	public String toggleSprintMessage;
	public String verticalMoveMessage;
	public String reachMessage;
	public String hitSpeedMessage;
	public String velocityMessage;

	/**
	 * Values are read once here, so a later change to config.yml reaches only an Alerts built
	 * afterwards.
	 */
	public Alerts(Hawk hawk) {
		this.hawk = hawk;
		FileConfiguration config = hawk.getConfig();
		prefix = colour(config.getString("alerts.prefix"));
		flyingMessage = colour(config.getString("alerts.flying"));
		keepAliveMessage = colour(config.getString("alerts.keepAlive"));
		positionMessage = colour(config.getString("alerts.position"));
		statisticsMessage = colour(config.getString("alerts.statistics"));
		toggleSneakMessage = colour(config.getString("alerts.toggleSneak"));
		toggleSprintMessage = colour(config.getString("alerts.toggleSprint"));
		verticalMoveMessage = colour(config.getString("alerts.verticalMove"));
		reachMessage = colour(config.getString("alerts.reach"));
		hitSpeedMessage = colour(config.getString("alerts.hitSpeed"));
		velocityMessage = colour(config.getString("alerts.velocity"));
	}

	public void notifyVerticalMove(final Player player, final int vl) {
		send(verticalMoveMessage, player, vl);
	}

	/**
	 * The velocity check's alert.
	 */
	public void sendAlert(final Player player, final int vl) {
		send(velocityMessage, player, vl);
	}

	/**
	 * Notify staff with alerts enabled, the console and the log file, as the checks do.
	 */
	private void send(final String text, final Player player, final int vl) {
		// RESET after the prefix stops the prefix's colours running into the message. With text
		// "%player% VL %vl%", player Steve and vl 3, the line reads prefix, reset, "Steve VL 3".
		// TPS prints as a double, such as 20.0.
		String message = prefix + ChatColor.RESET + text.replace("%player%", player.getName())
				.replace("%vl%", String.valueOf(vl))
				.replace("%ping%", hawk.trackers.ping.pings.get(player) + "ms")
				.replace("%tps%", String.valueOf(hawk.trackers.tps.value));
		for (Player staff : Bukkit.getOnlinePlayers()) {
			// Staff with no entry yet default to receiving alerts.
			if (!hawk.notifications.enabled.containsKey(staff))
				hawk.notifications.enabled.put(staff, true);
			// Every online player gets a map entry, but a player is sent the line only if they
			// hold hawk.notify and their entry is true.
			if (staff.hasPermission("hawk.notify") && hawk.notifications.enabled.get(staff))
				staff.sendMessage(message);
		}
		// The console and the log file get the line whatever the staff toggles say.
		Bukkit.getConsoleSender().sendMessage(message);
		FileLogger.log(message);
	}

	/**
	 * Turns '&' codes into Bukkit colour codes, so "&cHawk" becomes a red "Hawk".
	 */
	private static String colour(final String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

}
