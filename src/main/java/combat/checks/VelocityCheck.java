/*
 * Watches players who take damage from an entity for missing knockback. After filtering, it
 * records where the damager and the player stood and the horizontal push direction, then schedules
 * a Task that compares the player's later position with them. The hawk, bypassPermission and
 * violations fields are public because Task reads and updates them. The tick method clears
 * violations for online players on every 60th call.
 */
package combat.checks;

import java.util.HashMap;

import anticheat.tracking.CheckSettings;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.util.Vector;

public final class VelocityCheck implements Listener {

    public Hawk hawk;
    public String bypassPermission;
    private int tickCounter; // ticks since the last reset
    public HashMap<Player, Integer> violations = new HashMap<>(); // stores total violations

    public VelocityCheck(final Hawk hawk)
    {
        this.hawk = hawk;
        tickCounter = 0;
        bypassPermission = hawk.permissions.get(10);
    }

    public VelocityCheck() {}

    @EventHandler
    private void checkKnockback(EntityDamageByEntityEvent event) {

        //Only players taking damage are checked
        if(!(event.getEntity() instanceof Player)) {
            return;
        }

        //Initialize player variable and make them the player that takes damage
        final Player player = (Player) event.getEntity();

        if (event.isCancelled()) {
            return;
        }


        // Players whose feet block, or the block one above, LocationUtil reports as obstructed are
        // skipped, so the Task tests are never applied to them.
        if(LocationUtil.isObstructed(player.getLocation()) || LocationUtil.isObstructed(player.getLocation().clone().add(0, 1, 0))) {
            return;
        }

        if(player.hasPermission(bypassPermission) || !CheckSettings.velocityEnabled) {
            return;
        }

        // The clones fix both positions at hit time, so Task measures against them after the
        // player has moved.
        final Location origin = event.getDamager().getLocation().clone();

        //Clones the players location once hit
        final Location hitLocation = player.getLocation().clone();
        final Vector knockbackDirection = new Vector(player.getLocation().getX() - origin.getX(), 0, player.getLocation().getZ() - origin.getZ());
        // Kept squared so Task can compare it directly with Location.distanceSquared, without
        // taking a square root.
        final double distanceSquared = player.getLocation().distanceSquared(origin);

        // after 10 ticks, check if velocity has been taken or not
        final Task task = new Task(this, player, origin, distanceSquared, hitLocation, knockbackDirection);
        // 500 ms (10 ticks)
        Bukkit.getScheduler().scheduleSyncDelayedTask(hawk, task, 10L);
    }

    public void removePlayer(final Player player) {
        violations.remove(player);
    }

    /**
     * On the 60th call the counter resets and every online player's violations drop to 0, so
     * Task's every-third-violation alerts start counting again.
     */
    public final void tick() {
        tickCounter++;
        if (tickCounter >= 60) {

            // reset ticks
            tickCounter = 0;
            // reset maximum violations
            for (final Player player : Bukkit.getOnlinePlayers()) {
                violations.put(player, 0);
            }
        }
    }
}
