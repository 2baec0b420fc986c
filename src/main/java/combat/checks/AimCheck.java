package combat.checks;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the aim check. The check's own logic is not part of this plugin.
 */
public final class AimCheck {

    public HashMap<Player, Integer> aimSamples = new HashMap<>();
    public HashMap<Player, Integer> aimViolations = new HashMap<>();
}
