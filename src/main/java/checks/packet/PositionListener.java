/*
 * Counts the client's POSITION packets in the same per-player movement counter and violation map
 * that FlyingListener uses. Any count above a lag-scaled limit is a violation. Each over-limit
 * packet marks the player in the movement tracker, runs threshold actions and can queue a database
 * record. Every 50th violation, when position alerts are on, a setback is requested and staff are
 * alerted. Counts and violation levels are cleared by the periodic PacketChecks reset methods.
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
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;

public final class PositionListener extends PacketAdapter {
    
    /**
     * Shared state holder whose monitor guards the movement maps.
     */
    private PacketChecks owner;
    
    public PositionListener(PacketChecks instance, Plugin plugin, ListenerPriority priority, PacketType... types) { 
        super(plugin, priority, types);
        this.owner = instance;
    }
    
    @Override
    public final void onPacketReceiving(PacketEvent event){
        // The owner's lock is needed because FlyingListener updates the same movementCounts and
        // violations maps.
        if(event.getPacketType() == PacketType.Play.Client.POSITION) synchronized(owner){
            if(CheckSettings.positionEnabled){
                Player player = event.getPlayer();
                // Bypass holders are ignored entirely.
                if(player.hasPermission(owner.bypassPermission)) return;
                if(!owner.movementCounts.containsKey(player)) owner.movementCounts.put(player, 0);
                // Because flying packets increment the same entry, this count is the combined
                // total of both packet types for the interval.
                owner.movementCounts.put(player, owner.movementCounts.get(player) + 1);
                // Example: with positionLimit 20 and a lag factor of 0.5 the limit is 30, so the
                // combined 31st movement packet in an interval is flagged.
                if(owner.movementCounts.get(player) > CheckSettings.positionLimit + CheckSettings.positionLimit * owner.hawk.trackers.tps.getLagFactor()){
                    if(!owner.violations.containsKey(player)) owner.violations.put(player, 0);
                    owner.violations.put(player, owner.violations.get(player) + 1);
                    // The flag is set to true on every over-limit packet and is never cleared
                    // here.
                    owner.hawk.trackers.movement.flagged.put(player, true);
                    if(owner.violations.get(player) % 50 == 0){
                        if(CheckSettings.positionAlerts){
                            // The setback request sits inside the alerts branch, so turning
                            // position alerts off also turns off setbacks.
                            owner.hawk.trackers.setbacks.pending.put(player.getUniqueId(), true);
                            if(owner.hawk.trackers.enforcement.active.get(player)){
                                // The player is teleported back to the last location stored for
                                // their UUID, and only when enforcement is active for them.
                                player.teleport(owner.hawk.trackers.setbacks.lastLocations.get(player.getUniqueId()), PlayerTeleportEvent.TeleportCause.PLUGIN);
                            }
                            Alerts alerts = owner.hawk.alerts;
                            String message = alerts.prefix + ChatColor.RESET + alerts.positionMessage
                                    .replace("%player%", player.getName())
                                    .replace("%vl%", String.valueOf(owner.violations.get(player)))
                                    .replace("%amount%", String.valueOf(owner.movementCounts.get(player)))
                                    .replace("%ping%", alerts.hawk.trackers.ping.pings.get(player) + "ms")
                                    .replace("%tps%", String.valueOf(alerts.hawk.trackers.tps.value));
                            for(Player staff : Bukkit.getOnlinePlayers()){
                                if(!alerts.hawk.notifications.enabled.containsKey(staff)) alerts.hawk.notifications.enabled.put(staff, true);
                                if(staff.hasPermission("hawk.notify") && alerts.hawk.notifications.enabled.get(staff))
                                    staff.sendMessage(message);
                            }
                            Bukkit.getConsoleSender().sendMessage(message);
                            FileLogger.log(message);
                        }

                    }

                    // Threshold actions use the position setting list and run on every flagged
                    // packet.
                    owner.hawk.punishments.runThresholdActions(owner.violations.get(player), owner.hawk.punishments.settingList2, player.getName());
                    if(CheckSettings.logToDatabase) {
                        // Ping and violation level are narrowed to short, so values above 32767
                        // wrap.
                        owner.hawk.database.queue.add(new PlayerRecord(player.getUniqueId().toString(), owner.bypassPermission, System.currentTimeMillis(), (short) owner.hawk.trackers.ping.pings.get(player).intValue(), (short) owner.violations.get(player).intValue()));
                    }

                }
            }
        }
    }
}
