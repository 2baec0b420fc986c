package combat.checks;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the angle check. The check's own logic is not part of this plugin.
 */
public final class AngleCheck {

    public HashMap<Player, Double> angles = new HashMap<>();
    public HashMap<Player, Integer> angleViolations = new HashMap<>();
}
