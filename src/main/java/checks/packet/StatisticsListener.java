/*
 * Watches outgoing STATISTICS packets sent to each player and cancels any beyond a small
 * lag-scaled allowance per interval. Each cancelled packet raises a separate violation level, runs
 * threshold actions and can queue a database record. Staff are alerted on every 2nd violation. The
 * count is cleared by PacketChecks.resetMovementCounts and the violation level by tickCounters.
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

public final class StatisticsListener extends PacketAdapter {
    
    /**
     * Owner of the statistics maps; its monitor guards them.
     */
    private PacketChecks owner;
    
    public StatisticsListener(PacketChecks instance, Plugin plugin, ListenerPriority priority, PacketType... types) { 
        super(plugin, priority, types);
        this.owner = instance;
    }
   
    @Override
    public final void onPacketSending(PacketEvent event){
        // Locking on the owner orders this update against the other listeners and the reset
        // methods.
        if(event.getPacketType() == PacketType.Play.Server.STATISTICS) synchronized(owner){
            if(CheckSettings.statisticsEnabled){
                Player player = event.getPlayer();
                // No counting or cancelling happens for players with the bypass permission.
                if(player.hasPermission(owner.bypassPermission)) return;
                if(!owner.statisticsCounts.containsKey(player)) owner.statisticsCounts.put(player, 0);
                owner.statisticsCounts.put(player, owner.statisticsCounts.get(player) + 1);
                // The allowance is fixed at 2 rather than read from settings. Example: with a lag
                // factor of 0 the third packet in an interval is cancelled, and with a factor of 1
                // the fifth is.
                if(owner.statisticsCounts.get(player) > 2.0 + 2.0 * owner.hawk.trackers.tps.getLagFactor()){
                    // The packet is always dropped once over the limit, without the enforcement
                    // flag the movement checks consult.
                    event.setCancelled(true);
                    if(!owner.statisticsViolations.containsKey(player)) owner.statisticsViolations.put(player, 0);
                    owner.statisticsViolations.put(player, owner.statisticsViolations.get(player) + 1);
                    // Alerts fire on even violation levels: 2, 4, 6 and so on.
                    if(owner.statisticsViolations.get(player) % 2 == 0){
                        if(CheckSettings.statisticsAlerts) {
                            Alerts alerts = owner.hawk.alerts;
                            String message = alerts.prefix + ChatColor.RESET + alerts.statisticsMessage
                                    .replace("%player%", player.getName())
                                    .replace("%vl%", String.valueOf(owner.statisticsViolations.get(player)))
                                    .replace("%amount%", String.valueOf(owner.statisticsCounts.get(player)))
                                    .replace("%ping%", alerts.hawk.trackers.ping.pings.get(player) + "ms")
                                    .replace("%tps%", String.valueOf(alerts.hawk.trackers.tps.value));
                            for(Player staff : Bukkit.getOnlinePlayers()){
                                // Staff with no notification entry are added as enabled.
                                if(!alerts.hawk.notifications.enabled.containsKey(staff)) alerts.hawk.notifications.enabled.put(staff, true);
                                if(staff.hasPermission("hawk.notify") && alerts.hawk.notifications.enabled.get(staff))
                                    staff.sendMessage(message);
                            }
                            Bukkit.getConsoleSender().sendMessage(message);
                            FileLogger.log(message);
                        }
                    }
                    // Threshold actions use the statistics setting list and run for every
                    // cancelled packet.
                    owner.hawk.punishments.runThresholdActions(owner.statisticsViolations.get(player), owner.hawk.punishments.settingList3, player.getName());
                    if(CheckSettings.logToDatabase) {
                        // Ping and violation level are narrowed to short, so values above 32767
                        // wrap.
                        owner.hawk.database.queue.add(new PlayerRecord(player.getUniqueId().toString(), owner.bypassPermission, System.currentTimeMillis(), (short) owner.hawk.trackers.ping.pings.get(player).intValue(), (short) owner.statisticsViolations.get(player).intValue()));
                    }
                }
            }
        }
    }
}
