/*
 * Drops the per-player entries that the checks, trackers, notifications and session data hold for
 * a player who quits. Most maps are keyed by the Player object, while the fly and some setback
 * maps are keyed by UUID, so each removal uses the matching key. A few checks clear their own
 * state through a removePlayer or forgetPlayer method. Without these removals, the maps would keep
 * references to the Player objects of players who have left. The UUID-keyed fly entries would also
 * carry over into a later join, because JoinListener fills those only when they are absent. The
 * removals are independent of one another; only the packet maps are changed under the packetChecks
 * lock.
 */
package checks.player;

import manager.CheckManager;

import checks.packet.PacketChecks;

import me.islandscout.hawk.Hawk;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public final class QuitListener implements Listener {

    public Hawk hawk;

    public QuitListener(Hawk hawk){
        this.hawk = hawk;
    }

    @EventHandler
    private void onQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        // core is the same CheckManager that the join, respawn and damage handlers write into
        // through hawk.checkManager.
        CheckManager core = hawk.checkManager;
        PacketChecks packetChecks = core.packetRateCheck;
        // Packet rate, timing and order state. The packet listeners use these maps under the
        // lock of packetChecks.
        synchronized (packetChecks) {
            packetChecks.movementCounts.remove(p);
            packetChecks.previousMovementCounts.remove(p);
            packetChecks.violations.remove(p);
            packetChecks.keepAliveCounts.remove(p);
            packetChecks.keepAliveViolations.remove(p);
            packetChecks.statisticsCounts.remove(p);
            packetChecks.statisticsViolations.remove(p);
        }
        // The timing and order maps are removed outside the lock above.
        core.packetTimingCheck.packetTimes.remove(p);
        core.packetTimingCheck.timingViolations.remove(p);
        core.packetOrderCheck.lastPackets.remove(p);
        core.packetOrderCheck.orderCounts.remove(p);
        core.packetOrderCheck.orderViolations.remove(p);
        // Combat check state; reach secondCounts and cooldowns are the entries that JoinListener
        // and the respawn handler set to 0.
        core.clickCheck.clickCounts.remove(p);
        core.aimCheck.aimSamples.remove(p);
        core.aimCheck.aimViolations.remove(p);
        core.angleCheck.angles.remove(p);
        core.angleCheck.angleViolations.remove(p);
        core.criticalsCheck.criticalCounts.remove(p);
        core.reachCheck.distances.remove(p);
        core.reachCheck.violations.remove(p);
        core.reachCheck.secondCounts.remove(p);
        core.reachCheck.cooldowns.remove(p);
        // attackCounts and attackFlags here are also reset on join and on respawn.
        core.attackCheck.attackTimes.remove(p);
        core.attackCheck.attackTargets.remove(p);
        core.attackCheck.attackCounts.remove(p);
        core.attackCheck.attackFlags.remove(p);
        core.attackCheck.attackViolations.remove(p);
        core.hitSpeedCheck.hitCounts.remove(p);
        core.hitSpeedCheck.elapsedTimes.remove(p);
        core.hitSpeedCheck.violations.remove(p);
        // velocityCheck clears its own state through removePlayer.
        core.velocityCheck.removePlayer(p);
        // lastYaws and lastPitches were seeded with 0 on join.
        core.rotationCheck.lastYaws.remove(p);
        core.rotationCheck.lastPitches.remove(p);
        core.rotationCheck.yawChanges.remove(p);
        core.rotationCheck.pitchChanges.remove(p);
        core.rotationCheck.yawSamples.remove(p);
        core.rotationCheck.pitchSamples.remove(p);
        core.rotationCheck.rotationCounts.remove(p);
        core.rotationCheck.rotationViolations.remove(p);
        core.rotationCheck.rotationTimes.remove(p);
        // attackPatternCheck keeps many parallel maps; the seven seeded on join, such as lastTicks
        // and patternStreaks, are removed here along with the rest.
        core.attackPatternCheck.patternSamples.remove(p);
        core.attackPatternCheck.averageIntervals.remove(p);
        core.attackPatternCheck.intervalSums.remove(p);
        core.attackPatternCheck.intervalCounts.remove(p);
        core.attackPatternCheck.lastIntervals.remove(p);
        core.attackPatternCheck.intervalDeviations.remove(p);
        core.attackPatternCheck.swingTimes.remove(p);
        core.attackPatternCheck.swingCounts.remove(p);
        core.attackPatternCheck.hitTimes.remove(p);
        core.attackPatternCheck.missCounts.remove(p);
        core.attackPatternCheck.targetSwitches.remove(p);
        core.attackPatternCheck.lastTargets.remove(p);
        core.attackPatternCheck.comboCounts.remove(p);
        core.attackPatternCheck.patternFlags.remove(p);
        core.attackPatternCheck.patternStreaks.remove(p);
        core.attackPatternCheck.streakTimes.remove(p);
        core.attackPatternCheck.bufferValues.remove(p);
        core.attackPatternCheck.bufferCounts.remove(p);
        core.attackPatternCheck.lastSwings.remove(p);
        core.attackPatternCheck.swingDelays.remove(p);
        core.attackPatternCheck.attackTicks.remove(p);
        core.attackPatternCheck.delayTotals.remove(p);
        core.attackPatternCheck.delaySamples.remove(p);
        core.attackPatternCheck.peakDelays.remove(p);
        core.attackPatternCheck.lowestDelays.remove(p);
        core.attackPatternCheck.deviationTotals.remove(p);
        core.attackPatternCheck.lastTicks.remove(p);
        core.attackPatternCheck.patternScores.remove(p);
        core.attackPatternCheck.patternViolations.remove(p);
        // State for block placing, interaction, breaking, inventory and item use.
        core.placeCheck.placeTimes.remove(p);
        core.placeCheck.placeCounts.remove(p);
        core.placeCheck.placeLocations.remove(p);
        core.placeCheck.placeFaces.remove(p);
        core.placeCheck.placeAngles.remove(p);
        core.placeCheck.placeDelays.remove(p);
        core.placeCheck.placeSamples.remove(p);
        core.placeCheck.placeStreaks.remove(p);
        core.placeCheck.placeBuffers.remove(p);
        core.placeCheck.placeScores.remove(p);
        core.placeCheck.placeViolations.remove(p);
        core.interactCheck.interactTimes.remove(p);
        core.interactCheck.interactViolations.remove(p);
        core.breakCheck.breakTimes.remove(p);
        core.breakCheck.breakViolations.remove(p);
        core.inventoryCheck.openTimes.remove(p);
        core.inventoryCheck.clickTimes.remove(p);
        core.inventoryCheck.clickDelays.remove(p);
        core.inventoryCheck.inventoryViolations.remove(p);
        core.useItemCheck.useTimes.remove(p);
        core.useItemCheck.useViolations.remove(p);
        core.noSlowCheck.slowTicks.remove(p);
        core.noSlowCheck.slowSpeeds.remove(p);
        core.noSlowCheck.slowViolations.remove(p);
        core.noSlowCheck.slowFlags.remove(p);
        core.glideCheck.glideTicks.remove(p);
        core.glideCheck.glideSpeeds.remove(p);
        core.glideCheck.glideViolations.remove(p);
        // movementCheck state includes offGroundFlags, set on join for players found off the
        // ground, and knockback, which DamageTracker.tick clears two ticks after a hit.
        core.movementCheck.lastLocations.remove(p);
        core.movementCheck.xzDistances.remove(p);
        core.movementCheck.yDistances.remove(p);
        core.movementCheck.xzLimits.remove(p);
        core.movementCheck.yLimits.remove(p);
        core.movementCheck.moveTicks.remove(p);
        core.movementCheck.offGroundFlags.remove(p);
        core.movementCheck.groundTicks.remove(p);
        core.movementCheck.jumpHeights.remove(p);
        core.movementCheck.lastSpeeds.remove(p);
        core.movementCheck.speedLimits.remove(p);
        core.movementCheck.moveViolations.remove(p);
        core.movementCheck.knockback.remove(p);
        core.movementCheck.knockbackSpeed.remove(p);
        core.movementCheck.knockbackHandled.remove(p);
        core.movementCheck.setbackLocations.remove(p);
        core.movementCheck.setbackCounts.remove(p);
        core.vehicleCheck.vehicleTicks.remove(p);
        core.vehicleCheck.vehicleViolations.remove(p);
        core.phaseCheck.phaseLocations.remove(p);
        core.strafeCheck.strafeAngles.remove(p);
        core.strafeCheck.strafeSpeeds.remove(p);
        core.strafeCheck.strafeTicks.remove(p);
        core.strafeCheck.strafeSamples.remove(p);
        core.strafeCheck.strafeViolations.remove(p);
        core.strafeCheck.distance.remove(p);
        core.strafeCheck.lastX.remove(p);
        core.strafeCheck.lastZ.remove(p);
        core.strafeCheck.previousX.remove(p);
        core.strafeCheck.previousZ.remove(p);
        // jumpCounts is reset on join and on respawn; jumpStartY is written by FlightTracker on
        // each tick the player is flying.
        core.airJumpCheck.jumpCounts.remove(p);
        core.airJumpCheck.jumpStartY.remove(p);
        // startHeights and lastHeights were set to the respawn height by the respawn handler.
        core.fallCheck.startHeights.remove(p);
        core.fallCheck.lastHeights.remove(p);
        core.timerCheck.packetBalances.remove(p);
        core.noFallCheck.fallDistances.remove(p);
        core.noFallCheck.fallTicks.remove(p);
        core.noFallCheck.fallViolations.remove(p);
        core.climbCheck.climbHeights.remove(p);
        core.climbCheck.climbSpeeds.remove(p);
        core.climbCheck.climbTicks.remove(p);
        core.climbCheck.climbSamples.remove(p);
        core.climbCheck.climbViolations.remove(p);
        // stepCounts was seeded on join; verticalMoveCheck and speedCheck clear their own state
        // through forgetPlayer and removePlayer.
        core.stepCheck.stepCounts.remove(p);
        core.verticalMoveCheck.forgetPlayer(p);
        core.speedCheck.removePlayer(p);
        core.toggleCheck.sneakCounts.remove(p);
        core.toggleCheck.sneakViolations.remove(p);
        core.toggleCheck.sprintCounts.remove(p);
        core.toggleCheck.sprintViolations.remove(p);
        core.speedCheck.removePlayer(p);
        core.regenCheck.healTimes.remove(p);
        // The fly maps, including those keyed by UUID that are filled on join.
        core.flyCheck.hoverTicks.remove(p);
        core.flyCheck.ascendTicks.remove(p);
        core.flyCheck.flyViolations.remove(p);
        core.flyCheck.flySamples.remove(p);
        core.flyCheck.lastY.remove(p);
        core.flyCheck.previousY.remove(p);
        core.flyCheck.graceFlags.remove(p.getUniqueId());
        core.flyCheck.legitLocations.remove(p.getUniqueId());
        core.flyCheck.lastGroundLocations.remove(p.getUniqueId());
        core.flyCheck.hoverFlags.remove(p.getUniqueId());
        // verticalVelocities is written by DamageTracker on projectile damage and on damage from
        // entities.
        core.velocityTracker.horizontalVelocities.remove(p);
        core.velocityTracker.verticalVelocities.remove(p);
        // Position maps: the 2D start and end values set on join and respawn, and the 3D values
        // held alongside them.
        core.positionTracker.startX.remove(p);
        core.positionTracker.endX.remove(p);
        core.positionTracker.startZ.remove(p);
        core.positionTracker.endZ.remove(p);
        core.positionTracker.horizontalDistSq.remove(p);
        core.positionTracker.startX3.remove(p);
        core.positionTracker.startY.remove(p);
        core.positionTracker.startZ3.remove(p);
        core.positionTracker.endX3.remove(p);
        core.positionTracker.endY.remove(p);
        core.positionTracker.endZ3.remove(p);
        core.positionTracker.distance3D.remove(p);
        core.liquidCheck.liquidTicks.remove(p);
        core.liquidCheck.liquidSpeeds.remove(p);
        core.liquidCheck.liquidViolations.remove(p);
        core.ladderCheck.ladderTicks.remove(p);
        core.blinkCheck.blinkPackets.remove(p);
        // The ping entry seeded with 0 on join is cleared through the tracker's removePlayer.
        hawk.trackers.ping.removePlayer(p);
        // Setback, movement and enforcement state, the setback maps keyed by UUID among them.
        hawk.trackers.setbacks.synced.remove(p.getUniqueId());
        hawk.trackers.setbacks.lastLocations.remove(p.getUniqueId());
        hawk.trackers.setbacks.safeLocations.remove(p.getUniqueId());
        hawk.trackers.setbacks.hasSafeLocation.remove(p.getUniqueId());
        hawk.trackers.setbacks.flagged.remove(p.getUniqueId());
        hawk.trackers.setbacks.pending.remove(p.getUniqueId());
        // The last three setback maps are keyed by the Player rather than its UUID.
        hawk.trackers.setbacks.setbackLocations.remove(p);
        hawk.trackers.setbacks.teleported.remove(p);
        hawk.trackers.setbacks.airborne.remove(p);
        hawk.trackers.movement.flagged.remove(p);
        hawk.trackers.movement.ticks.remove(p);
        // enforcement.active was set true on join.
        hawk.trackers.enforcement.active.remove(p);
        hawk.notifications.enabled.remove(p);
        // Removes the same seven entries as PlayerDataHolder.forget and also calls
        // graceTracker.clearPlayer.
        PlayerDataHolder playerData = hawk.playerData;
        playerData.graceTracker.teleporting.remove(p);
        playerData.graceTracker.exempt.remove(p);
        playerData.graceTracker.clearPlayer(p);
        playerData.flightData.flightFlags.remove(p);
        playerData.flightData.airTicks.remove(p);
        playerData.damageData.hitFlags.remove(p);
        playerData.damageData.knockbackValues.remove(p);
        playerData.damageData.hitTicks.remove(p);
        // Session login times, counts and flags are removed last.
        hawk.sessionData.loginTimes.remove(p);
        hawk.sessionData.sessionCounts.remove(p);
        hawk.sessionData.sessionFlags.remove(p);
    }
}
