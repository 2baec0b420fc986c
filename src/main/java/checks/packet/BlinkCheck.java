package checks.packet;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the blink check. The check's own logic is not part of this plugin.
 */
public final class BlinkCheck {

    public HashMap<Player, Integer> blinkPackets = new HashMap<>();
}
