package checks.packet;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the packet timing check. The check's own logic is not part of this plugin.
 */
public final class PacketTimingCheck {

    public HashMap<Player, Long> packetTimes = new HashMap<>();
    public HashMap<Player, Integer> timingViolations = new HashMap<>();
}
