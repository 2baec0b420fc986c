/*
 * Ties the four packet listeners to one shared store of per-player counters and violation levels.
 * registerListeners hands this object to each listener as its owner. Two periodic methods clear
 * the state: resetMovementCounts zeroes the per-interval packet counts, and tickCounters clears
 * the violation levels once every 60 calls. Whoever calls these two methods sets how long a count
 * window lasts and how long violation levels survive.
 */
package checks.packet;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;

import java.util.HashMap;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Holds the per-player packet counters and violation levels that the four packet listeners share.
 * Every map is keyed by the Player object. Packets arrive on network threads, so the listeners and
 * the methods below use the maps only while holding this object's lock.
 */
public final class PacketChecks implements Listener {

    public Hawk hawk;
    /**
     * The first entry of the plugin's permission list; package-private so the listeners can read
     * it directly.
     */
    String bypassPermission;

    public HashMap<Player, Integer> movementCounts = new HashMap<Player, Integer>();
    public HashMap<Player, Integer> previousMovementCounts = new HashMap<>();//counts carried over from before the last reset
    public HashMap<Player, Integer> violations = new HashMap<>();

    public HashMap<Player, Integer> keepAliveCounts = new HashMap<>();
    public HashMap<Player, Integer> keepAliveViolations = new HashMap<>();

    public HashMap<Player, Integer> statisticsCounts = new HashMap<>();
    public HashMap<Player, Integer> statisticsViolations = new HashMap<>();

    /**
     * Number of tickCounters calls since the last violation reset, kept between 0 and 59.
     */
    public int ticks = 0;

    public PacketChecks(Hawk hawk){

        this.hawk = hawk;
        this.bypassPermission = hawk.permissions.get(0);
    }

    public void registerListeners() {

        // Each call registers a new set of four listeners, so calling it twice would make every
        // packet be counted twice.
        ProtocolLibrary.getProtocolManager().addPacketListener(new FlyingListener(this, hawk, ListenerPriority.NORMAL, PacketType.Play.Client.FLYING));
        ProtocolLibrary.getProtocolManager().addPacketListener(new KeepAliveListener(this, hawk, ListenerPriority.NORMAL, PacketType.Play.Client.KEEP_ALIVE));
        ProtocolLibrary.getProtocolManager().addPacketListener(new PositionListener(this, hawk, ListenerPriority.NORMAL, PacketType.Play.Client.POSITION));
        // STATISTICS is a server-bound packet, so its listener works on outgoing packets rather
        // than incoming ones.
        ProtocolLibrary.getProtocolManager().addPacketListener(new StatisticsListener(this, hawk, ListenerPriority.NORMAL, PacketType.Play.Server.STATISTICS));

    }
    /**
     * These register one listener each, the same way registerListeners does for all four.
     */
    private void registerFlyingListener(){
        ProtocolLibrary.getProtocolManager().addPacketListener(new FlyingListener(this, hawk, ListenerPriority.NORMAL, PacketType.Play.Client.FLYING));
    }
    private void registerKeepAliveListener(){
        ProtocolLibrary.getProtocolManager().addPacketListener(new KeepAliveListener(this, hawk, ListenerPriority.NORMAL, PacketType.Play.Client.KEEP_ALIVE));
    }
    private void registerPositionListener(){
        ProtocolLibrary.getProtocolManager().addPacketListener(new PositionListener(this, hawk, ListenerPriority.NORMAL, PacketType.Play.Client.POSITION));
    }
    private void registerStatisticsListener(){
        ProtocolLibrary.getProtocolManager().addPacketListener(new StatisticsListener(this, hawk, ListenerPriority.NORMAL, PacketType.Play.Server.STATISTICS));
    }

    /**
     * Only players online at the moment are reset, so entries for players who have left keep their
     * last values. Violation levels are left untouched.
     */
    public synchronized void resetMovementCounts(){
        for(Player player : Bukkit.getOnlinePlayers()){

            // Stores the count from the interval that just ended; this is null for a player who
            // sent no movement packets.
            previousMovementCounts.put(player, movementCounts.get(player));
            movementCounts.put(player, 0);

            keepAliveCounts.put(player, 0);

            statisticsCounts.put(player, 0);

        }
    }


    /**
     * Every 60th call sets ticks back to 0 and clears all three violation maps for online players.
     * For example, calls 1 to 59 only count up, and call 60 raises ticks to 60 and triggers the
     * reset.
     */
    public synchronized void tickCounters(){

        ticks++;
        if(ticks > 59){
            ticks = 0;
            //reset violation levels every 60 calls
            for(Player player : Bukkit.getOnlinePlayers()){
                violations.put(player, 0);
                statisticsViolations.put(player, 0);
                keepAliveViolations.put(player, 0);
            }
        }
    }

    /**
     * Drops the player from every map so the Player object is no longer held as a key.
     */
    private void removePlayer(Player player){

        movementCounts.remove(player);
        previousMovementCounts.remove(player);
        violations.remove(player);

        keepAliveCounts.remove(player);
        keepAliveViolations.remove(player);

        statisticsCounts.remove(player);
        statisticsViolations.remove(player);

    }

    /**
     * Returns the live map itself, so changes made through it affect the shared state.
     */
    private HashMap<Player, Integer> getPreviousMovementCounts(){ return previousMovementCounts; }


}
