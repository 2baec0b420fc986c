package combat.checks;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Per-player state of the click check. The check's own logic is not part of this plugin.
 */
public final class ClickCheck {

    public HashMap<Player, Integer> clickCounts = new HashMap<>();
}
