package combat.checks;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the criticals check. The check's own logic is not part of this plugin.
 */
public final class CriticalsCheck {

    public HashMap<Player, Integer> criticalCounts = new HashMap<>();
}
