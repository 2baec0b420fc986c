/*
 * Keeps checks from flagging the position jumps that death and respawn cause. On death the player
 * is marked teleporting and flying, with speed ticks zeroed. On respawn the position baselines are
 * moved to the respawn location and counters are zeroed, and a task 20 ticks later lifts the
 * teleporting and exempt marks and clears the horizontal movement total. Both handlers do nothing
 * while CheckSettings.enabled is false.
 */
package checks.player;

import anticheat.tracking.CheckSettings;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public final class DeathRespawnListener implements Listener {

    public Hawk hawk;

    public DeathRespawnListener(Hawk hawk){
        this.hawk = hawk;
    }

    @EventHandler
    private void onDeath(PlayerDeathEvent e){
        if(!CheckSettings.enabled) return;
        Player p = e.getEntity();
        // flightFlags true is the same mark FlightTracker sets while a player is flying.
        hawk.playerData.graceTracker.teleporting.put(p, true);
        hawk.checkManager.speedCheck.speedTicks.put(p, 0);

        //Fly
        hawk.playerData.flightData.flightFlags.put(p, true);
    }

    @EventHandler
    private void onRespawn(PlayerRespawnEvent e){
        if(!CheckSettings.enabled) return;
        Player p = e.getPlayer();
        hawk.playerData.graceTracker.teleporting.put(p, true);
        hawk.playerData.graceTracker.exempt.put(p, true);
        // Start and end are both set to the respawn point with a squared distance of 0, so the
        // first measured move starts there.
        hawk.checkManager.positionTracker.startX.put(p, e.getRespawnLocation().getX());
        hawk.checkManager.positionTracker.startZ.put(p, e.getRespawnLocation().getZ());
        hawk.checkManager.positionTracker.endX.put(p, e.getRespawnLocation().getX());
        hawk.checkManager.positionTracker.endZ.put(p, e.getRespawnLocation().getZ());
        hawk.checkManager.positionTracker.horizontalDistSq.put(p, 0.0);
        hawk.playerData.damageData.hitFlags.put(p, false);
        // Feeds the respawn location into the horizontal total; the delayed task below clears that
        // total again.
        hawk.checkManager.movementCheck.updateTotalXZVl(p, e.getRespawnLocation());
        hawk.checkManager.flyCheck.graceFlags.put(p.getUniqueId(), false);
        hawk.checkManager.reachCheck.secondCounts.put(p, 0);
        hawk.checkManager.reachCheck.cooldowns.put(p, 0);
        hawk.checkManager.attackCheck.attackCounts.put(p, 0);
        hawk.checkManager.attackCheck.attackFlags.put(p, false);
        hawk.checkManager.airJumpCheck.jumpCounts.put(p, 0);
        hawk.checkManager.fallCheck.startHeights.put(p, e.getRespawnLocation().getY());
        hawk.checkManager.fallCheck.lastHeights.put(p, e.getRespawnLocation().getY());
        hawk.checkManager.flyCheck.lastGroundLocations.put(p.getUniqueId(), e.getRespawnLocation());
        hawk.checkManager.flyCheck.legitLocations.put(p.getUniqueId(), e.getRespawnLocation());
        hawk.checkManager.speedCheck.validLocations.put(p, e.getRespawnLocation());

        //Fly
        hawk.playerData.flightData.flightFlags.put(p, false);

        hawk.checkManager.speedCheck.speedStartX.put(p, e.getRespawnLocation().getX());
        hawk.checkManager.speedCheck.speedStartZ.put(p, e.getRespawnLocation().getZ());
        hawk.checkManager.speedCheck.speedLastX.put(p, e.getRespawnLocation().getX());
        hawk.checkManager.speedCheck.speedLastZ.put(p, e.getRespawnLocation().getZ());
        hawk.checkManager.speedCheck.speedTicks.put(p, 0);

        // Runs on the main thread 20 ticks after respawn, which is one second at the normal 20
        // ticks per second; until then teleporting and exempt stay true. The Player captured here
        // is the one from the event.
        Bukkit.getScheduler().scheduleSyncDelayedTask(hawk, new Runnable() {
            @Override
            public void run() {
                hawk.playerData.graceTracker.teleporting.put(p, false);
                hawk.playerData.graceTracker.exempt.put(p, false);
                hawk.checkManager.speedCheck.speedTicks.put(p, 0);
                hawk.checkManager.flyCheck.graceFlags.put(p.getUniqueId(), false);
                hawk.checkManager.movementCheck.clearTotalXZVl(p);
            }
        }, 20L);
    }
}
