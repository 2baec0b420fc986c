package checks.packet;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the timer check. The check's own logic is not part of this plugin.
 */
public final class TimerCheck {

    public HashMap<Player, Double> packetBalances = new HashMap<>();
}
