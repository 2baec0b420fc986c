/*
 * Counts the client's FLYING packets per player between counter resets and treats any count above
 * a lag-scaled limit as a violation. On each over-limit packet it may cancel the packet, raises
 * the player's violation level, runs threshold actions and can queue a database record. It also
 * alerts staff on every 100th violation. The count and violation maps belong to PacketChecks and
 * are shared with PositionListener, so FLYING and POSITION packets add to the same per-player
 * counter. PacketChecks zeroes the counts in resetMovementCounts and the violation levels in
 * tickCounters.
 */
package checks.packet;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import anticheat.tracking.Alerts;
import anticheat.tracking.CheckSettings;
import anticheat.tracking.PlayerRecord;

import logging.FileLogger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class FlyingListener extends PacketAdapter {
    
    /**
     * Holder of the shared maps; its monitor is the lock taken for every packet below.
     */
    private PacketChecks owner;
    
    public FlyingListener(PacketChecks instance, Plugin plugin, ListenerPriority priority, PacketType... types) { 
        super(plugin, priority, types);
        this.owner = instance;
    }
    
    @Override
    public final void onPacketReceiving(PacketEvent event){
        // Locking on the owner serializes this handler with the other three listeners and with the
        // PacketChecks reset methods, which are synchronized on the same object.
        if(event.getPacketType() == PacketType.Play.Client.FLYING) synchronized(owner){
            if(CheckSettings.flyingEnabled){
                Player player = event.getPlayer();
                // Players with the bypass permission are neither counted nor flagged.
                if(player.hasPermission(owner.bypassPermission)) return;
                // A missing entry is seeded with 0 first so the increment below has a value to add
                // to.
                if(!owner.movementCounts.containsKey(player)) owner.movementCounts.put(player, 0);
                // Example: with flyingLimit 20 and a lag factor of 0.5 the limit is 20 + 10 = 30,
                // so the 31st packet since the last reset is the first one flagged.
                owner.movementCounts.put(player, owner.movementCounts.get(player) + 1);
                //the allowed amount grows with the server's lag
                if(owner.movementCounts.get(player) > CheckSettings.flyingLimit + CheckSettings.flyingLimit * owner.hawk.trackers.tps.getLagFactor()){
                    // The packet is dropped only for players whose enforcement flag is true; the
                    // violation is recorded either way.
                    if(owner.hawk.trackers.enforcement.active.get(player))
                        event.setCancelled(true);
                    if(!owner.violations.containsKey(player)) owner.violations.put(player, 0);
                    owner.violations.put(player, owner.violations.get(player) + 1);
                    // Alerts go out only when the level is a multiple of 100, so the 100th and
                    // 200th violations alert but the 99th does not.
                    if(owner.violations.get(player) % 100 == 0){
                        if(CheckSettings.flyingAlerts) {
                            Alerts alerts = owner.hawk.alerts;
                            String message = alerts.prefix + ChatColor.RESET + alerts.flyingMessage
                                    .replace("%player%", player.getName())
                                    .replace("%vl%", String.valueOf(owner.violations.get(player)))
                                    .replace("%amount%", String.valueOf(owner.movementCounts.get(player)))
                                    .replace("%ping%", alerts.hawk.trackers.ping.pings.get(player) + "ms")
                                    .replace("%tps%", String.valueOf(alerts.hawk.trackers.tps.value));
                            for(Player staff : Bukkit.getOnlinePlayers()){
                                // Online players with no notification entry are given one set to
                                // true, so they receive alerts by default.
                                if(!alerts.hawk.notifications.enabled.containsKey(staff)) alerts.hawk.notifications.enabled.put(staff, true);
                                if(staff.hasPermission("hawk.notify") && alerts.hawk.notifications.enabled.get(staff))
                                    staff.sendMessage(message);
                            }
                            // The console and the log file get every alert, whatever the staff
                            // settings.
                            Bukkit.getConsoleSender().sendMessage(message);
                            FileLogger.log(message);
                        }
                    }

                    // Threshold actions run on every flagged packet, not only on alerting ones,
                    // using the flying check's setting list.
                    owner.hawk.punishments.runThresholdActions(owner.violations.get(player), owner.hawk.punishments.settingList0, player.getName());
                    if(CheckSettings.logToDatabase) {
                        // Ping and violation level are cast to short, so values above 32767 wrap
                        // around.
                        owner.hawk.database.queue.add(new PlayerRecord(player.getUniqueId().toString(), owner.bypassPermission, System.currentTimeMillis(), (short) owner.hawk.trackers.ping.pings.get(player).intValue(), (short) owner.violations.get(player).intValue()));
                    }
                }
            }
        }
    }
}
