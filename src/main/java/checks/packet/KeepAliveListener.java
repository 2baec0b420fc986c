/*
 * Counts KEEP_ALIVE packets from each client between counter resets and flags any count above a
 * lag-scaled limit. Unlike the movement checks, it never cancels the packet. Each over-limit
 * packet raises a violation level of its own, runs threshold actions and can queue a database
 * record. Staff are alerted on every 5th violation. The counters live in PacketChecks, which
 * zeroes them in resetMovementCounts and clears the violation levels in tickCounters.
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

public final class KeepAliveListener extends PacketAdapter{
    
    /**
     * Owner of the keep-alive maps; its monitor guards them.
     */
    private PacketChecks owner;
    
    public KeepAliveListener(PacketChecks instance, Plugin plugin, ListenerPriority priority, PacketType... types) { 
        super(plugin, priority, types);
        this.owner = instance;
    }
    
    @Override
    public final void onPacketReceiving(PacketEvent event){
        // The lock on owner keeps this read-modify-write of the counters from interleaving with
        // the other listeners and the resets.
        if(event.getPacketType() == PacketType.Play.Client.KEEP_ALIVE) synchronized(owner){
            if(CheckSettings.keepAliveEnabled){
                Player player = event.getPlayer();
                // Bypass holders are skipped before any counting.
                if(player.hasPermission(owner.bypassPermission)) return;
                // A missing entry starts at 0 so the increment has a value to add to.
                if(!owner.keepAliveCounts.containsKey(player)) owner.keepAliveCounts.put(player, 0);
                owner.keepAliveCounts.put(player, owner.keepAliveCounts.get(player) + 1);
                // Example: with keepAliveLimit 4 and a lag factor of 0.25 the limit is 5, so the
                // sixth packet in one interval is flagged.
                if(owner.keepAliveCounts.get(player) > CheckSettings.keepAliveLimit + CheckSettings.keepAliveLimit * owner.hawk.trackers.tps.getLagFactor()){
                    if(!owner.keepAliveViolations.containsKey(player)) owner.keepAliveViolations.put(player, 0);
                    owner.keepAliveViolations.put(player, owner.keepAliveViolations.get(player) + 1);
                    // Alerts fire on levels 5, 10, 15 and so on.
                    if(owner.keepAliveViolations.get(player) % 5 == 0){
                        if(CheckSettings.keepAliveAlerts) {
                            Alerts alerts = owner.hawk.alerts;
                            String message = alerts.prefix + ChatColor.RESET + alerts.keepAliveMessage
                                    .replace("%player%", player.getName())
                                    .replace("%vl%", String.valueOf(owner.keepAliveViolations.get(player)))
                                    .replace("%amount%", String.valueOf(owner.keepAliveCounts.get(player)))
                                    .replace("%ping%", alerts.hawk.trackers.ping.pings.get(player) + "ms")
                                    .replace("%tps%", String.valueOf(alerts.hawk.trackers.tps.value));
                            for(Player staff : Bukkit.getOnlinePlayers()){
                                // Staff with no notification entry default to enabled.
                                if(!alerts.hawk.notifications.enabled.containsKey(staff)) alerts.hawk.notifications.enabled.put(staff, true);
                                if(staff.hasPermission("hawk.notify") && alerts.hawk.notifications.enabled.get(staff))
                                    staff.sendMessage(message);
                            }
                            // Console and file logging happen on every alert regardless of which
                            // staff receive it.
                            Bukkit.getConsoleSender().sendMessage(message);
                            FileLogger.log(message);
                        }
                    }
                    // Threshold actions use the keep-alive setting list and run on every flagged
                    // packet.
                    owner.hawk.punishments.runThresholdActions(owner.keepAliveViolations.get(player), owner.hawk.punishments.settingList1, player.getName());
                    if(CheckSettings.logToDatabase) {
                        // Ping and violation level are narrowed to short, so values above 32767
                        // wrap.
                        owner.hawk.database.queue.add(new PlayerRecord(player.getUniqueId().toString(), owner.bypassPermission, System.currentTimeMillis(), (short) owner.hawk.trackers.ping.pings.get(player).intValue(), (short) owner.keepAliveViolations.get(player).intValue()));
                    }
                }
            }
        }
    }
}
