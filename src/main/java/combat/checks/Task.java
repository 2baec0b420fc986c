/*
 * Judges, a few ticks after a player is hit, whether they took the knockback. It flags them if
 * their distance to where the damager stood is unchanged, or if their horizontal movement points
 * too far away from the knockback direction. Each flag raises the VelocityCheck's shared violation
 * count and sends an alert on every third violation when velocityAction is set. It also runs the
 * threshold actions in settingList10 and, when database logging is on, queues a record with the
 * player's ping.
 */
package combat.checks;

import anticheat.tracking.CheckSettings;
import anticheat.tracking.PlayerRecord;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public final class Task implements Runnable {

    private Player player;
    private Location origin;
    /**
     * Squared distance from the player to the damager's position at the moment of the hit,
     * compared exactly against the same measure at run time.
     */
    private double initialDistanceSquared;
    private Location hitLocation;
    /**
     * Horizontal vector from the damager's position to the player's at the hit; its Y is zero, so
     * vertical knockback plays no part in the angle test.
     */
    private Vector knockbackDirection;
    private VelocityCheck check;

    public Task(final VelocityCheck check, final Player player, final Location origin, final double initialDistanceSquared, final Location hitLocation, final Vector knockbackDirection) {
        this.check = check;
        this.player = player;
        this.origin = origin;
        this.initialDistanceSquared = initialDistanceSquared;
        this.hitLocation = hitLocation;
        this.knockbackDirection = knockbackDirection;
    }

    @Override
    public final void run() {
        // if the distance to the damager has not changed since the hit, no velocity was taken
        if (player.getLocation().distanceSquared(origin) - initialDistanceSquared == 0) {
            if (!check.violations.containsKey(player)) {
                check.violations.put(player, 0);
            }
            check.violations.put(player, check.violations.get(player) + 1);
            if (check.violations.get(player) % 3 == 0 && CheckSettings.velocityAction) {
                check.hawk.alerts.sendAlert(player, check.violations.get(player));
            }
            check.hawk.punishments.runThresholdActions(check.violations.get(player), check.hawk.punishments.settingList10, player.getName());
            // record to database
            if (CheckSettings.logToDatabase) {
                check.hawk.database.queue.add(new PlayerRecord(player.getUniqueId().toString(), check.bypassPermission, System.currentTimeMillis(), (short) check.hawk.trackers.ping.pings.get(player).intValue(), check.violations.get(player).shortValue()));
            }
            // Returning here keeps a player whose distance did not change from also reaching the
            // angle test and being counted twice for one hit.
            return;
        }
        final Vector originAngle = new Vector(player.getLocation().getX() - origin.getX(), 0, player.getLocation().getZ() - origin.getZ());
        final Vector hitAngle = new Vector(player.getLocation().getX() - hitLocation.getX(), 0, player.getLocation().getZ() - hitLocation.getZ());
        // Vector.angle gives radians: 0.8 is about 46 degrees away from the push away from the
        // damager, and 2.8 is about 160 degrees away from the direction moved since the hit.
        if (knockbackDirection.angle(originAngle) > 0.8 || knockbackDirection.angle(hitAngle) > 2.8) {
            if (!check.violations.containsKey(player)) {
                check.violations.put(player, 0);
            }
            check.violations.put(player, check.violations.get(player) + 1);
            if (check.violations.get(player) % 3 == 0 && CheckSettings.velocityAction) {
                check.hawk.alerts.sendAlert(player, check.violations.get(player));
            }
            check.hawk.punishments.runThresholdActions(check.violations.get(player), check.hawk.punishments.settingList10, player.getName());
            // record to database
            if (CheckSettings.logToDatabase) {
                check.hawk.database.queue.add(new PlayerRecord(player.getUniqueId().toString(), check.bypassPermission, System.currentTimeMillis(), (short) check.hawk.trackers.ping.pings.get(player).intValue(), check.violations.get(player).shortValue()));
            }
        }
    }
}
