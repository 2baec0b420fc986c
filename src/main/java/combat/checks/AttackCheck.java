package combat.checks;

import java.util.HashMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Per-player state of the attack check. The check's own logic is not part of this plugin.
 */
public final class AttackCheck {

    public HashMap<Player, Long> attackTimes = new HashMap<>();
    public HashMap<Player, Entity> attackTargets = new HashMap<>();
    public HashMap<Player, Integer> attackCounts = new HashMap<>();
    public HashMap<Player, Boolean> attackFlags = new HashMap<>();
    public HashMap<Player, Integer> attackViolations = new HashMap<>();
}
