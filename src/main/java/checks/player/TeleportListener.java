/*
 * Resets movement-check and setback state whenever a player teleports, so the checks measure from
 * the destination instead of the old position. onPlayerTeleport writes the destination into maps
 * held by hawk.trackers and hawk.checkManager. While the player is unsynced it also raises the
 * teleporting and exempt flags. It schedules a release that clears those flags one second later,
 * and releases keeps the pending one so only the latest teleport's release takes effect.
 * clearPlayer drops all three per-player entries.
 */
package checks.player;

import java.util.HashMap;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public final class TeleportListener implements Listener {

    /**
     * These maps are keyed by Player objects. A release sets the flags back to false rather than
     * removing them, so entries stay until clearPlayer.
     */
    public HashMap<Player, Boolean> teleporting = new HashMap<>();
    public HashMap<Player, Boolean> exempt = new HashMap<>();
    public HashMap<Player, Runnable> releases = new HashMap<>();
    public Hawk hawk;

    public TeleportListener(Hawk hawk) {
        this.hawk = hawk;
    }

    @EventHandler
    private void onPlayerTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();

        // A player seen for the first time, or seen again after clearPlayer, starts unsynced and
        // teleporting, which makes the next block run.
        if(!hawk.trackers.setbacks.synced.containsKey(player.getUniqueId()) || !teleporting.containsKey(player)) {
            hawk.trackers.setbacks.synced.put(player.getUniqueId(), false);
            teleporting.put(player, true);
        }

        // While the player is unsynced, speed ticks and fly heights are reset to the destination,
        // and exempt is held until the release.
        if(!hawk.trackers.setbacks.synced.get(player.getUniqueId())) {
            teleporting.put(player, true);
            exempt.put(player, true);
            hawk.checkManager.speedCheck.speedTicks.put(player, 0);
            hawk.checkManager.flyCheck.lastY.put(player, event.getTo().getY());
            hawk.checkManager.flyCheck.previousY.put(player, event.getTo().getY());
        }

        // Worlds are compared first because Bukkit's distanceSquared throws
        // IllegalArgumentException for locations in different worlds. A world change always marks
        // the player unsynced.
        if(event.getTo().getWorld().equals(event.getFrom().getWorld())) {
            // A squared distance above 16 means a jump of more than 4 blocks. For example,
            // (0,64,0) to (3,64,3) gives 9+0+9=18, which marks the player unsynced.
            if (event.getTo().distanceSquared(event.getFrom()) > 16) {
                hawk.trackers.setbacks.synced.put(player.getUniqueId(), false);
            }
        }else
            hawk.trackers.setbacks.synced.put(player.getUniqueId(), false);

        // Every tracker and check baseline moves to the destination, so the teleport's distance is
        // not counted as movement.
        hawk.trackers.setbacks.lastLocations.put(player.getUniqueId(), event.getTo());
        hawk.trackers.setbacks.safeLocations.put(player.getUniqueId(), event.getTo());
        hawk.checkManager.speedCheck.speedLastX.put(player, event.getTo().getX());
        hawk.checkManager.speedCheck.speedLastZ.put(player, event.getTo().getZ());
        hawk.checkManager.speedCheck.speedStartX.put(player, event.getTo().getX());
        hawk.checkManager.speedCheck.speedStartZ.put(player, event.getTo().getZ());
        hawk.checkManager.speedCheck.speedTicks.put(player, 0);
        hawk.checkManager.flyCheck.lastY.put(player, event.getTo().getY());
        hawk.checkManager.flyCheck.previousY.put(player, event.getTo().getY());
        hawk.checkManager.speedCheck.validLocations.put(player, event.getTo());
        hawk.checkManager.strafeCheck.distance.put(player, 0D);
        hawk.checkManager.strafeCheck.lastX.put(player, event.getTo().getX());
        hawk.checkManager.strafeCheck.lastZ.put(player, event.getTo().getZ());
        hawk.checkManager.strafeCheck.previousX.put(player, event.getTo().getX());
        hawk.checkManager.strafeCheck.previousZ.put(player, event.getTo().getZ());

        // Cross-world teleports, and same-world ones not caused by a plugin or an unknown cause,
        // also set teleported and zero the movement tick count.
        if(!event.getTo().getWorld().equals(event.getFrom().getWorld())) {
            hawk.trackers.setbacks.update(player, event.getTo());
            hawk.trackers.setbacks.setbackLocations.put(player, event.getTo());
            hawk.trackers.setbacks.teleported.put(player, true);
            hawk.trackers.movement.ticks.put(player, 0);
        }else if(event.getCause() != PlayerTeleportEvent.TeleportCause.PLUGIN
                && event.getCause() != PlayerTeleportEvent.TeleportCause.UNKNOWN) {
            hawk.trackers.setbacks.update(player, event.getTo());
            hawk.trackers.setbacks.setbackLocations.put(player, event.getTo());
            hawk.trackers.setbacks.teleported.put(player, true);
            hawk.trackers.movement.ticks.put(player, 0);
        }

        hawk.trackers.setbacks.update(player, event.getTo());
        // The ground test uses an offset of -0.2, and a destination not judged on ground marks the
        // player airborne.
        if(!util.BlockUtil.isOnGround(player, event.getTo(), -0.2)) {
            hawk.trackers.setbacks.airborne.put(player, true);
        }
        hawk.trackers.setbacks.setbackLocations.put(player, event.getTo());

        //release the teleport flags after one second
        Runnable release = new Runnable() {
            @Override
            public void run() {
                // Each teleport schedules its own release 20 ticks (one second at 20 ticks per
                // second) later. Only the player's latest teleport releases the flags; an earlier
                // one, or one whose player has quit, does nothing.
                if(!releases.remove(player, this)) return;
                teleporting.put(player, false);
                exempt.put(player, false);
            }
        };
        // Overwriting the previous entry is what voids the earlier teleport's still-pending
        // release.
        releases.put(player, release);
        Bukkit.getScheduler().scheduleSyncDelayedTask(hawk, release, 20L);
    }

    /**
     * Removes the player from the teleport maps
     * @param player target
     */
    void clearPlayer(Player player) {
        teleporting.remove(player);
        exempt.remove(player);
        releases.remove(player);
    }

    private HashMap<Player, Boolean> getTeleporting() {
        return teleporting;
    }
    private HashMap<Player, Boolean> getExempt() {
        return exempt;
    }
}
