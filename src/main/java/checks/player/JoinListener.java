/*
 * Seeds per-player state across the checks and trackers when a player joins, giving each map a
 * starting value for that player. The player is marked teleporting and exempt, positions start at
 * the join location, and counters and hit state are reset. A task 20 ticks later lifts the
 * teleporting and exempt marks. Unlike the death and respawn handlers, this handler runs
 * regardless of CheckSettings.enabled.
 */
package checks.player;

import util.BlockUtil;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class JoinListener implements Listener {

    public Hawk hawk;

    public JoinListener(Hawk hawk){
        this.hawk = hawk;
    }

    @EventHandler
    private void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();

        hawk.checkManager.speedCheck.lastHitTimes.put(p, 0L);
        hawk.playerData.graceTracker.teleporting.put(p, true);
        hawk.playerData.graceTracker.exempt.put(p, true);
        hawk.checkManager.positionTracker.startX.put(p, p.getLocation().getX());
        hawk.checkManager.positionTracker.startZ.put(p, p.getLocation().getZ());
        hawk.checkManager.positionTracker.endX.put(p, p.getLocation().getX());
        hawk.checkManager.positionTracker.endZ.put(p, p.getLocation().getZ());
        hawk.checkManager.positionTracker.horizontalDistSq.put(p, 0.0);
        hawk.playerData.damageData.hitFlags.put(p, false);
        // -1.0 is the value DamageTracker.tick writes when it retires a hit, so a newly joined
        // player starts with no recent hit.
        hawk.playerData.damageData.knockbackValues.put(p, -1.0);
        hawk.checkManager.flyCheck.graceFlags.put(p.getUniqueId(), false);
        hawk.checkManager.reachCheck.secondCounts.put(p, 0);
        hawk.checkManager.reachCheck.cooldowns.put(p, 0);
        hawk.checkManager.attackCheck.attackCounts.put(p, 0);
        hawk.checkManager.attackCheck.attackFlags.put(p, false);
        hawk.checkManager.attackPatternCheck.attackTicks.put(p, 0);
        hawk.checkManager.attackPatternCheck.intervalDeviations.put(p, 0.0);
        hawk.checkManager.attackPatternCheck.lastIntervals.put(p, 0.0);
        hawk.checkManager.attackPatternCheck.patternFlags.put(p, false);
        // Milliseconds divided by 50 give a count of 50 ms steps, which is the length of one
        // server tick at 20 ticks per second; for example, 1000 ms becomes 20.
        hawk.checkManager.attackPatternCheck.lastTicks.put(p, System.currentTimeMillis() / 50);
        hawk.checkManager.attackPatternCheck.averageIntervals.put(p, 0.0);
        hawk.checkManager.attackPatternCheck.patternStreaks.put(p, 0);
        hawk.checkManager.airJumpCheck.jumpCounts.put(p, 0);
        hawk.checkManager.speedCheck.speedTicks.put(p, 0);
        hawk.checkManager.stepCheck.stepCounts.put(p, 0);
        hawk.checkManager.speedCheck.speedSquared.put(p, 0.0);

        hawk.checkManager.rotationCheck.lastYaws.put(p, 0f);
        hawk.checkManager.rotationCheck.lastPitches.put(p, 0f);
        hawk.trackers.enforcement.active.put(p, true);
        hawk.trackers.setbacks.update(p, p.getLocation());
        hawk.trackers.ping.pings.put(p, 0);

        //Flag players who join while off the ground
        if(!BlockUtil.isOnGround(p, p.getLocation(), -0.2)){
            hawk.checkManager.movementCheck.offGroundFlags.put(p, true);
        }

        //Fly
        if(!hawk.checkManager.flyCheck.legitLocations.containsKey(p.getUniqueId())){
            hawk.checkManager.flyCheck.legitLocations.put(p.getUniqueId(), p.getLocation());
        }
        if(!hawk.checkManager.flyCheck.lastGroundLocations.containsKey(p.getUniqueId())){
            hawk.checkManager.flyCheck.lastGroundLocations.put(p.getUniqueId(), p.getLocation());
        }
        if(!hawk.checkManager.flyCheck.hoverFlags.containsKey(p.getUniqueId())){
            hawk.checkManager.flyCheck.hoverFlags.put(p.getUniqueId(), false);
        }
        // After 20 ticks the join grace ends: teleporting and exempt go false, speed ticks restart
        // at 0 and the fly grace flag is cleared.
        Bukkit.getScheduler().scheduleSyncDelayedTask(hawk, new Runnable() {
            @Override
            public void run() {
                hawk.playerData.graceTracker.teleporting.put(p, false);
                hawk.playerData.graceTracker.exempt.put(p, false);
                hawk.checkManager.speedCheck.speedTicks.put(p, 0);
                hawk.checkManager.flyCheck.graceFlags.put(p.getUniqueId(), false);
            }
        }, 20L);
    }
}
