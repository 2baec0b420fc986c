/*
 * Builds one instance of each player tracker and listener, all sharing the given Hawk. The
 * instances are held in public fields that the other classes reach through hawk.playerData.
 */
package checks.player;

import me.islandscout.hawk.Hawk;

import org.bukkit.entity.Player;

public final class PlayerDataHolder {

    /**
     * Reached as hawk.playerData.damageData; JoinListener and DeathRespawnListener write its
     * hitFlags directly.
     */
    public DamageTracker damageData;
    public FlightTracker flightData;
    public JoinListener joinListener;
    public DeathRespawnListener deathListener;
    /**
     * TeleportListener instance whose teleporting and exempt maps the join, death and respawn
     * handlers set and clear.
     */
    public TeleportListener graceTracker;
    public QuitListener quitListener;

    public PlayerDataHolder(Hawk hawk){
        damageData = new DamageTracker(hawk);
        flightData = new FlightTracker(hawk);
        joinListener = new JoinListener(hawk);
        deathListener = new DeathRespawnListener(hawk);
        graceTracker = new TeleportListener(hawk);
        quitListener = new QuitListener(hawk);
    }

    private void forget(Player p){
        graceTracker.teleporting.remove(p);
        graceTracker.exempt.remove(p);

        flightData.flightFlags.remove(p);
        flightData.airTicks.remove(p);

        damageData.hitFlags.remove(p);
        damageData.knockbackValues.remove(p);
        damageData.hitTicks.remove(p);
    }

    private DamageTracker getDamageData() {
        return damageData;
    }

    private FlightTracker getFlightData() {
        return flightData;
    }

    private JoinListener getJoinListener() {
        return joinListener;
    }

    private DeathRespawnListener getDeathListener() {
        return deathListener;
    }

    private TeleportListener getGraceTracker() {
        return graceTracker;
    }

    private QuitListener getQuitListener() {
        return quitListener;
    }
}
