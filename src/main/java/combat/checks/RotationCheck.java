package combat.checks;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the rotation check. The check's own logic is not part of this plugin.
 */
public final class RotationCheck {

    public HashMap<Player, Float> lastYaws = new HashMap<>();
    public HashMap<Player, Float> lastPitches = new HashMap<>();
    public HashMap<Player, Float> yawChanges = new HashMap<>();
    public HashMap<Player, Float> pitchChanges = new HashMap<>();
    public HashMap<Player, Integer> yawSamples = new HashMap<>();
    public HashMap<Player, Integer> pitchSamples = new HashMap<>();
    public HashMap<Player, Integer> rotationCounts = new HashMap<>();
    public HashMap<Player, Integer> rotationViolations = new HashMap<>();
    public HashMap<Player, Long> rotationTimes = new HashMap<>();
}
