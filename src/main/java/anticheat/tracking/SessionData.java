/*
 * Holds three per-player maps keyed by the Player object; the class itself never adds or removes
 * entries.
 */
package anticheat.tracking;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-session state, dropped on quit.
 */
public final class SessionData {
	public HashMap<Player, Long> loginTimes = new HashMap<>();
	public HashMap<Player, Integer> sessionCounts = new HashMap<>();
	public HashMap<Player, Boolean> sessionFlags = new HashMap<>();

}
