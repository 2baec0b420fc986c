package util;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class BlockUtil {

    /**
     * True when a non-passable block lies under any corner of the player's 0.6 wide footprint at
     * the location, shifted up or down by the offset. An offset of -0.2 looks just below the feet.
     */
    public static boolean isOnGround(Player player, Location location, double offset) {
        for (double x = -0.3; x <= 0.3; x += 0.6) {
            for (double z = -0.3; z <= 0.3; z += 0.6) {
                if (location.clone().add(x, offset, z).getBlock().getType().isSolid()) {
                    return true;
                }
            }
        }
        return false;
    }
}
