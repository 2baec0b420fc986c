package combat.checks;

import org.bukkit.Location;

public final class LocationUtil {

    /**
     * True when the block at the location, or one of the four beside it, is solid, so knockback
     * may not move a player standing there.
     */
    public static boolean isObstructed(final Location location) {
        for (final int[] side : new int[][] {{0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            if (location.clone().add(side[0], 0, side[1]).getBlock().getType().isSolid()) {
                return true;
            }
        }
        return false;
    }
}
