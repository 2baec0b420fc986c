package combat.checks;

import java.util.HashMap;

import anticheat.tracking.Alerts;
import anticheat.tracking.CheckSettings;
import anticheat.tracking.PlayerRecord;

import logging.FileLogger;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

//This hit speed check sums the time between a player's hits (capped at 100 ms each) and averages it once the hit count reaches 20.
//If this average is below 6 ms a violation is recorded and, if enabled, an alert is sent.
public final class HitSpeedCheck implements Listener {


    private Hawk hawk;
    private String bypassPermission;
    public int tickCounter = 0; // ticks since the last reset

    // stores the summed time between hits, averaged every 20 counted hits
    public HashMap<Player, Long> elapsedTimes = new HashMap<>();

    // stores total hits
    public HashMap<Player, Integer> hitCounts = new HashMap<>();

    // stores violations
    public HashMap<Player, Integer> violations = new HashMap<>();

    public HitSpeedCheck(final Hawk hawk)
    {
        this.hawk = hawk;
        bypassPermission = hawk.permissions.get(9);
    }

    public HitSpeedCheck() {}

    /**
     * Hits already cancelled when this runs are not counted toward the average.
     */
    @EventHandler
    public final void handleDamage(final EntityDamageByEntityEvent event)
    {

        //Skip cancelled events
        if(event.isCancelled()) {
            return;
        }


        //Checking to see if damage is projectile or not player
        if(event.getCause() == EntityDamageEvent.DamageCause.PROJECTILE || !(event.getDamager() instanceof Player)) {
            return;
        }

        //Initialize the damager as a player
        final Player damager = (Player) event.getDamager();


        // Bypass and enabled checks run before any per-player state is created.
        if(damager.hasPermission(bypassPermission) || !CheckSettings.hitSpeedEnabled) {
            return;
        }
        //Checks if the HitCounts hashmap has player or the elapsed times are obtainable
        if (!hitCounts.containsKey(damager) || !elapsedTimes.containsKey(damager)) {

            //If not, set the hit count and the elapsed time to 0
            hitCounts.put(damager, 0);
            // Both maps are reset together if either one lacks the player, which keeps hit count
            // and time sum in step.
            elapsedTimes.put(damager, 0L);
        }

        //Count the hit
        hitCounts.put(damager, (hitCounts.get(damager) + 1));

        // The 100 ms cap means one long pause adds at most 100 to the sum.
        long timeSinceLastHit = System.currentTimeMillis() - this.hawk.checkManager.speedCheck.lastHitTimes.get(damager);
        if (timeSinceLastHit > 100L) //Cap at 100 ms
            timeSinceLastHit = 100;

        //Add the time since the last hit to the total
        elapsedTimes.put(damager, (elapsedTimes.get(damager) + timeSinceLastHit));

        //Once the hit count reaches twenty, average the elapsed time
        if (hitCounts.get(damager) >= (20)) {

            //Resets hit count to 0
            hitCounts.put(damager, 0);

            // Integer division: 119 / 20 = 5, which is flagged. The sum starts again from 0 once
            // the average is judged.
            elapsedTimes.put(damager, (elapsedTimes.get(damager) / 20));

            //An average below 6 ms counts as a violation
            if (elapsedTimes.get(damager) < 6L) {
                // flag
                if (!violations.containsKey(damager)) {
                    violations.put(damager, 0);
                }
                violations.put(damager, violations.get(damager) + 1);
                // Unlike the reach check, every violation here is announced.
                if (CheckSettings.hitSpeedNotify) {
                    final Alerts alerts = hawk.alerts;
                    final Integer violationCount = violations.get(damager);
                    final String message = alerts.prefix + ChatColor.RESET + alerts.hitSpeedMessage.replace("%player%", damager.getName())
                            .replace("%vl%", String.valueOf(violationCount));
                    // notify every online player who has alerts enabled
                    for (final Player online : Bukkit.getOnlinePlayers()) {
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
                hawk.punishments.runThresholdActions(violations.get(damager), hawk.punishments.settingList9, damager.getName());
                // record to database
                if (CheckSettings.logToDatabase) {
                    // Ping and the violation count are narrowed to short, so values above 32767
                    // wrap.
                    hawk.database.queue.add(new PlayerRecord(damager.getUniqueId().toString(), bypassPermission, System.currentTimeMillis(), (short) hawk.trackers.ping.pings.get(damager).intValue(), violations.get(damager).shortValue()));
                }
            }
            elapsedTimes.put(damager, 0L);


        }

    }

    /**
     * Removes the player from all three maps.
     */
    private void removePlayer(final Player player) {
        hitCounts.remove(player);
        elapsedTimes.remove(player);
        violations.remove(player);
    }


    /**
     * Every 120th call zeroes violations for every online player.
     */
    public void tick() {
        tickCounter++;
        if (tickCounter >= 120) {

            // reset ticks
            tickCounter = 0;
            // reset maximum violations
            for (final Player player : Bukkit.getOnlinePlayers()) {
                violations.put(player, 0);
            }
        }
    }
}
