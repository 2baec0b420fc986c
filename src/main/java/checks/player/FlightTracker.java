/*
 * Tracks whether each online player is flying, with a short grace after flight stops. While the
 * player is flying, the flag is set, the air-tick count and speed ticks are zeroed, and the
 * air-jump start height follows the player. Once the player stops flying, the count rises and the
 * flag drops on the fourth tick.
 */
package checks.player;

import java.util.HashMap;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class FlightTracker {

    public Hawk hawk;
    public HashMap<Player, Boolean> flightFlags;
    public HashMap<Player, Integer> airTicks;

    public FlightTracker(Hawk hawk){
        this.flightFlags = new HashMap<>();
        this.airTicks = new HashMap<>();
        this.hawk = hawk;
    }

    public void tick(){
        for(Player p : Bukkit.getOnlinePlayers()){
            if(p.isFlying()){
                hawk.checkManager.airJumpCheck.jumpStartY.put(p, p.getLocation().getY());
                flightFlags.put(p, true);
                airTicks.put(p, 0);
                hawk.checkManager.speedCheck.speedTicks.put(p, 0);
            }
            if(!p.isFlying()){
                if(!airTicks.containsKey(p)){
                    airTicks.put(p, 0);
                }
                airTicks.put(p, airTicks.get(p) + 1);
                // Example: after landing, counts 1, 2 and 3 keep the flag; at 4 it is cleared and
                // the count restarts at 0.
                if(airTicks.get(p) > 3){
                    airTicks.put(p, 0);
                    flightFlags.put(p, false);
                }
            }
        }
    }

    private void forget(Player p){
        flightFlags.remove(p);
        airTicks.remove(p);
    }

    private HashMap<Player, Boolean> getFlightFlags() {
        return flightFlags;
    }

    private HashMap<Player, Integer> getAirTicks() {
        return airTicks;
    }
}
