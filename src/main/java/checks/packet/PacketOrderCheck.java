package checks.packet;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the packet order check. The check's own logic is not part of this plugin.
 */
public final class PacketOrderCheck {

    public HashMap<Player, Integer> lastPackets = new HashMap<>();
    public HashMap<Player, Integer> orderCounts = new HashMap<>();
    public HashMap<Player, Integer> orderViolations = new HashMap<>();
}
