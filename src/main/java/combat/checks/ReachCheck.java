package combat.checks;

import java.util.HashMap;

import anticheat.tracking.Alerts;
import anticheat.tracking.CheckSettings;
import anticheat.tracking.PlayerRecord;

import logging.FileLogger;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

/*
* Flags hits that land farther away than the base reach distance plus, when predictions are enabled,
* a buffer built from the time since the last hit, the ping and the speed of both players.
* */

public final class ReachCheck implements Listener {

    private Hawk hawk;
    private String bypassPermission;
    public int tickCounter;

    // stores hit distances
    public HashMap<Player, Double> distances = new HashMap<>();

    // stores violations
    public HashMap<Player, Integer> violations = new HashMap<>();

    // stores seconds
    public HashMap<Player, Integer> secondCounts = new HashMap<>();

    //stores cooldowns for notifications
    public HashMap<Player, Integer> cooldowns = new HashMap<>();

    public ReachCheck(final Hawk hawk)
    {
        this.hawk = hawk;
        bypassPermission = hawk.permissions.get(7);
        tickCounter = 0;
    }

    public ReachCheck() {}

    /**
     * Handles melee hits by players. Projectile damage and non-player damagers are skipped first,
     * so the cast to Player below cannot fail.
     */
    @EventHandler
    public final void handleDamage(final EntityDamageByEntityEvent event)
    {
        //Checks if event is projectile or not a player
        if(event.getCause() == EntityDamageEvent.DamageCause.PROJECTILE || !(event.getDamager() instanceof Player)) {
            return;
        }

        //Initialize variables
        final Player damager = (Player) event.getDamager();
        final Entity entity = event.getEntity();


        // The bypass and enabled checks come before any map write, so skipped players leave no
        // stored distance.
        if(damager.hasPermission(bypassPermission) || !CheckSettings.reachEnabled) {
            return;
        }

        //Store the hit distance
        distances.put(damager, Math.sqrt(damager.getLocation().distanceSquared(entity.getLocation())));


        //Gets the y difference of the two players
        if (entity.getLocation().getY() - damager.getLocation().getY() > 1)
        {
            //Post actual distance of reach via the y from the head
            distances.put(damager, Math.sqrt(damager.getEyeLocation().distanceSquared(entity.getLocation())));
        }

        // get hit velocity prediction
        Double hitVelocityPrediction;
        if (entity instanceof Player) {
            // For player targets the speed comes from the tracked squared speed. Other entities
            // use only their horizontal velocity.
            hitVelocityPrediction = Math.sqrt(hawk.checkManager.speedCheck.speedSquared.get(entity));
        } else {
            hitVelocityPrediction = hypot(entity.getVelocity().getX(), entity.getVelocity().getZ());
        }

        //Get time since last hit in milliseconds
        Double timeSinceLastHit = (double) (System.currentTimeMillis() - hawk.checkManager.speedCheck.lastHitTimes.get(damager));

        //Ping converted to ticks
        Double pingTicks = (double) (hawk.trackers.ping.pings.get(damager) / 50);

        //checks if time since last hit is larger than 100 if true set value to 2. Otherwise divide time since last hit by 50
        Double interpolationFactor = (timeSinceLastHit > 100 ? 2 : timeSinceLastHit / 50);


        //Give more buffer
        Double predictionBuffer = 0.0;
        // Worked example: 40 ms since the last hit gives a factor of 0.8. Any gap over 100 ms
        // gives 2, which matches 100 / 50, so there is no jump. With damager speed 0.3, ping ticks
        // 2 and target speed 0.25, the buffer is 0.24 + 3 * 0.25 = 0.99.
        if (CheckSettings.reachPrediction == true) {
            predictionBuffer = interpolationFactor * Math.sqrt(hawk.checkManager.speedCheck.speedSquared.get(damager)) + (1 + pingTicks) * hitVelocityPrediction;
        }
        // set maximum hit distance by adding prediction to base distance
        Double maximumHitDistance =(predictionBuffer + CheckSettings.reachBase);

        //Give creative players more buffer
        if(damager.getGameMode() == GameMode.CREATIVE) {
            // This is added after the prediction, so creative players get it even with predictions
            // off.
            maximumHitDistance = maximumHitDistance + 1.5;
        }

        // This reads the distance stored earlier in this call, so the entry is always present.
        if(distances.get(damager) > maximumHitDistance) {
            // Cancelling resets the cancel counter to 0 and marks the damager as cancelled.
            if(CheckSettings.reachCancel) {
                event.setCancelled(true);
                hawk.checkManager.attackCheck.attackCounts.put(damager, 0);
                hawk.checkManager.attackCheck.attackFlags.put(damager, true);
            }
            if(!violations.containsKey(damager)) {
                violations.put(damager, 0);
            }
            violations.put(damager, violations.get(damager) + 1);
            // Alerts go out only on every fifth violation. tick() can reset the count before it
            // reaches five.
            if (violations.get(damager) % 5 == 0 && CheckSettings.reachNotify) {
                final Alerts alerts = hawk.alerts;
                final Integer violationCount = violations.get(damager);
                final Double distance = roundTwoDecimals(distances.get(damager));
                final Double threshold = roundTwoDecimals(maximumHitDistance);
                final String message = alerts.prefix + ChatColor.RESET + alerts.reachMessage.replace("%player%", damager.getName())
                        .replace("%vl%", String.valueOf(violationCount))
                        .replace("%distance%", String.valueOf(distance))
                        .replace("%ping%", alerts.hawk.trackers.ping.pings.get(damager) + "ms")
                        .replace("%tps%", String.valueOf(alerts.hawk.trackers.tps.value))
                        .replace("%thres%", String.valueOf(threshold));
                // notify every online player who has alerts enabled
                for (final Player online : Bukkit.getOnlinePlayers()) {
                    // Online players missing from the toggles map are added as enabled.
                    if (!alerts.hawk.notifications.enabled.containsKey(online)) {
                        alerts.hawk.notifications.enabled.put(online, true);
                    }
                    if (online.hasPermission("hawk.notify") && alerts.hawk.notifications.enabled.get(online)) {
                        online.sendMessage(message);
                    }
                }
                Bukkit.getConsoleSender().sendMessage(message);
                FileLogger.log(message);
            }
            // Punishment runs on every violation, not only on the notified ones.
            hawk.punishments.runThresholdActions(violations.get(damager), hawk.punishments.settingList7, damager.getName());
            // record to database
            if (CheckSettings.logToDatabase) {
                // Ping and the violation count are narrowed to short, so values above 32767 wrap.
                hawk.database.queue.add(new PlayerRecord(damager.getUniqueId().toString(), bypassPermission, System.currentTimeMillis(), (short) hawk.trackers.ping.pings.get(damager).intValue(), violations.get(damager).shortValue()));
            }
        }

    }

    /**
     * The counter passes 59 on its 60th call. That call resets it to 0 and zeroes violations
     * for every online player.
     */
    public void tick() {

        tickCounter++;
        if (tickCounter > 59) {
            // reset ticks
            tickCounter = 0;

            // reset maximum violations
            for (final Player player : Bukkit.getOnlinePlayers()) {
                violations.put(player, 0);
            }
        }
    }

    /**
     * Counts start at 1 and are never reset here. From a player's second call on, the cooldown is
     * set to 0 on every call.
     */
    public void updateSeconds() {

        //Updates seconds for every player
        for (final Player player : Bukkit.getOnlinePlayers()) {
            if (!secondCounts.containsKey(player)) {
                secondCounts.put(player, 0);
            }
            secondCounts.put(player, secondCounts.get(player) + 1);
            if (this.getSecondCounts().get(player) > 1) {
                this.getCooldowns().put(player, 0);
            }
        }
    }

    /**
     * Clears the player from all four maps. Otherwise the Player keys stay held.
     */
    private void removePlayer(final Player player) {
        distances.remove(player);
        violations.remove(player);
        secondCounts.remove(player);
        cooldowns.remove(player);
    }

    private HashMap<Player, Integer> getSecondCounts() {
        return this.secondCounts;
    }

    private HashMap<Player, Integer> getCooldowns() {
        return this.cooldowns;
    }


    //Utilities

    //Wraps an angle larger than a full turn back into one turn, keeping its sign
    private static float normalizeAngle(float angle)
    {
        // Only magnitudes strictly above 360 are wrapped, so 360 and -360 come back unchanged.
        // Example: 725 / 360 = 2.0138, minus 2 leaves 0.0138, times 360 is 5. -725 gives -5.
        if(Math.abs(angle) > 360) {
            float turns;
            float wholeTurns = (int) (turns = Math.abs(angle / 360));
            float normalizedAngle = (turns - wholeTurns) * 360;
            if(angle >= 0) {
                return normalizedAngle;
            } else{
                return 0 - normalizedAngle;
            } }
        return angle;
    }


    public static double roundTwoDecimals(double n)
    {
        int digits = 2;
        // Adds 0.005, scales by 100 and truncates through the int cast. 3.456 becomes 346.1, then
        // 346, then 3.46. Truncation goes toward zero, so -3.456 gives -345.1, then -345, then
        // -3.45.
        return (int) ((n + (0.5 / Math.pow(10, digits))) * Math.pow(10, digits)) / (Math.pow(10, digits));
    }


    /* Babylonian Method for finding square roots
    Also known as Heron's method
    */

    private static double sqrt(double n)
    {
        //Testing for zeroes
        if (n == 0) {
            return 0;
        }
        //Checking for imaginary solution
        if (n < 0) return Double.NaN;
        // Three fixed iterations starting from n / 2. 16 goes 8, 5, 4.1, 4.0012. 10000 ends near
        // 630, so accuracy falls as n grows.
        double x0 = n / 2;
        double x1;
        for (int i = 0; i < 3; i++) {
            x1 = (n / x0 + x0) / 2;
            x0 = x1;
        }
        return x0;
    }


    /**
     * The Double arguments are unboxed here.
     */
    public static double hypot(Double x, Double y) {
        return Math.sqrt(x * x + y * y);
    }
}
