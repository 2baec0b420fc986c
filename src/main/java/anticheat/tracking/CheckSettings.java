/*
 * Keeps every check setting in a static field, so any class can read it without a config
 * reference. load copies each value from the config under a key spelled exactly like its field. It
 * must therefore run before the checks read anything; until then booleans read false, ints 0 and
 * reachBase 0.0. Calling load again overwrites all fields in place.
 */
package anticheat.tracking;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The check settings, read from config.yml under the same names when the plugin starts.
 */
public final class CheckSettings {
	public static boolean enabled;
	public static boolean logToDatabase;

	/**
	 * Fields come in groups per check, and load reads them in the same order. A new setting needs
	 * both a field here and a matching line in load.
	 */
	public static boolean flyingEnabled;
	public static int flyingLimit;
	public static boolean flyingAlerts;
	public static boolean keepAliveEnabled;
	public static int keepAliveLimit;
	public static boolean keepAliveAlerts;
	public static boolean positionEnabled;
	public static int positionLimit;
	public static boolean positionAlerts;
	public static boolean statisticsEnabled;
	public static boolean statisticsAlerts;

	public static boolean toggleSpeedEnabled;
	public static int maxSneakToggles;
	public static boolean sneakSetback;
	public static int sneakAlertInterval;
	public static boolean sneakAlerts;
	public static int maxSprintToggles;
	public static boolean sprintCancel;
	public static int sprintAlertInterval;
	public static boolean sprintAlerts;

	public static boolean verticalMoveEnabled;
	public static boolean verticalMoveSetback;
	public static boolean verticalMoveAlerts;

	public static boolean reachEnabled;
	public static double reachBase;
	public static boolean reachPrediction;
	public static boolean reachCancel;
	public static boolean reachNotify;
	public static boolean hitSpeedEnabled;
	public static boolean hitSpeedNotify;
	public static boolean velocityEnabled;
	public static boolean velocityAction;

	/**
	 * Each getter returns Bukkit's fallback of false, 0 or 0.0 when a key has neither a value nor
	 * a default in the configuration. A misspelt key therefore silently turns a feature off or
	 * sets its limit to zero.
	 */
	public static void load(final FileConfiguration config) {
		enabled = config.getBoolean("enabled");
		logToDatabase = config.getBoolean("logToDatabase");

		flyingEnabled = config.getBoolean("flyingEnabled");
		// getInt converts a decimal in the file to an int, so 4.7 is read as 4.
		flyingLimit = config.getInt("flyingLimit");
		flyingAlerts = config.getBoolean("flyingAlerts");
		keepAliveEnabled = config.getBoolean("keepAliveEnabled");
		keepAliveLimit = config.getInt("keepAliveLimit");
		keepAliveAlerts = config.getBoolean("keepAliveAlerts");
		positionEnabled = config.getBoolean("positionEnabled");
		positionLimit = config.getInt("positionLimit");
		positionAlerts = config.getBoolean("positionAlerts");
		statisticsEnabled = config.getBoolean("statisticsEnabled");
		statisticsAlerts = config.getBoolean("statisticsAlerts");

		toggleSpeedEnabled = config.getBoolean("toggleSpeedEnabled");
		maxSneakToggles = config.getInt("maxSneakToggles");
		sneakSetback = config.getBoolean("sneakSetback");
		sneakAlertInterval = config.getInt("sneakAlertInterval");
		sneakAlerts = config.getBoolean("sneakAlerts");
		maxSprintToggles = config.getInt("maxSprintToggles");
		sprintCancel = config.getBoolean("sprintCancel");
		sprintAlertInterval = config.getInt("sprintAlertInterval");
		sprintAlerts = config.getBoolean("sprintAlerts");

		verticalMoveEnabled = config.getBoolean("verticalMoveEnabled");
		verticalMoveSetback = config.getBoolean("verticalMoveSetback");
		verticalMoveAlerts = config.getBoolean("verticalMoveAlerts");

		reachEnabled = config.getBoolean("reachEnabled");
		// reachBase is the only double here; getDouble also accepts a whole number in the file, so
		// 3 reads as 3.0.
		reachBase = config.getDouble("reachBase");
		reachPrediction = config.getBoolean("reachPrediction");
		reachCancel = config.getBoolean("reachCancel");
		reachNotify = config.getBoolean("reachNotify");
		hitSpeedEnabled = config.getBoolean("hitSpeedEnabled");
		hitSpeedNotify = config.getBoolean("hitSpeedNotify");
		velocityEnabled = config.getBoolean("velocityEnabled");
		velocityAction = config.getBoolean("velocityAction");
	}

}
