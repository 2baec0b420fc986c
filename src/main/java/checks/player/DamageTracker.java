/*
 * Records recent damage to players so movement checks can allow for knockback. Projectile hits and
 * hits from entities write a vertical velocity into the velocity tracker and a horizontal
 * knockback value here, and both are fed into the movement check's running totals. Any non-fall
 * damage to a player also sets hitFlags and restarts hitTicks at 0. tick then counts the ticks
 * since that hit, clears the movement check's knockback flag from the second tick on and retires
 * the hit after the third.
 */
package checks.player;

import java.util.HashMap;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public final class DamageTracker implements Listener {

    public Hawk hawk;
    /**
     * True while a non-fall hit is recent; set on damage and cleared by tick once hitTicks passes
     * 3.
     */
    public HashMap<Player, Boolean> hitFlags;
    /**
     * Horizontal knockback allowance of the last hit: 0.0 for projectiles and non-player
     * attackers, and -1.0 once tick has retired the hit or the player has just joined.
     */
    public HashMap<Player, Double> knockbackValues;
    public HashMap<Player, Integer> hitTicks;

    public DamageTracker(Hawk hawk){
        this.hitFlags = new HashMap<>();
        this.knockbackValues = new HashMap<>();
        this.hitTicks = new HashMap<>();
        this.hawk = hawk;
    }

    @EventHandler
    private void onDamage(EntityDamageEvent e){
        if(e.getEntity() instanceof Player){
            Player p = (Player)e.getEntity();

            //Track projectile damage
            if(e.getCause() == EntityDamageEvent.DamageCause.PROJECTILE) {
                // Projectile hits get a fixed vertical allowance of 0.6 and no horizontal
                // knockback; the Y total is fed from the map entry written just above.
                hawk.checkManager.velocityTracker.verticalVelocities.put(p, 0.6);
                knockbackValues.put(p, 0.0);
                hawk.checkManager.movementCheck.updateTotalXZVl(p, p.getLocation());
                hawk.checkManager.movementCheck.updateTotalYVl(p, hawk.checkManager.velocityTracker.verticalVelocities.get(p));
            }
            // Fall damage carries no knockback, so it neither flags a hit nor restarts the tick
            // count.
            if(e.getCause() != EntityDamageEvent.DamageCause.FALL){
                hitFlags.put(p, true);
                hitTicks.put(p, 0);
            }
        }

    }

    @EventHandler
    private void onDamageByEntity(EntityDamageByEntityEvent e){

        if(e.getEntity() instanceof Player){
            Player p = (Player)e.getEntity();
            if(e.getDamager() instanceof Player){
                Player damager = (Player)e.getDamager();
                int kbLevel = 0;
                if(damager.getItemInHand().getEnchantments().containsKey(Enchantment.KNOCKBACK)){
                    kbLevel = damager.getItemInHand().getEnchantmentLevel(Enchantment.KNOCKBACK);
                }
                // Example: Knockback II gives kbLevel 2, so vertical is 1.0 + 2/2 = 2.0; a
                // sprinting damager gives 2 × 1.4 = 2.8 horizontal, otherwise 2/2 = 1.0. With no
                // enchantment both horizontal values are 0.
                hawk.checkManager.velocityTracker.verticalVelocities.put(p, 1.0 + ((double)kbLevel)/2);
                if(damager.isSprinting()) knockbackValues.put(p, kbLevel*1.4);
                else knockbackValues.put(p, ((double)kbLevel)/2);
                hawk.checkManager.movementCheck.updateTotalXZVl(p, p.getLocation());
                hawk.checkManager.movementCheck.updateTotalYVl(p, 1.0 + ((double)kbLevel)/2);
            }

            else{
                hawk.checkManager.velocityTracker.verticalVelocities.put(p, 1.0);
                knockbackValues.put(p, 0.0);
                hawk.checkManager.movementCheck.updateTotalXZVl(p, p.getLocation());
                hawk.checkManager.movementCheck.updateTotalYVl(p, 1.0);
            }
        }
    }

    public void tick(){

        for(Player p : Bukkit.getOnlinePlayers()){
            //Update the ticks since the last hit
            if(!hitTicks.containsKey(p)) hitTicks.put(p, 0);
            hitTicks.put(p, hitTicks.get(p) + 1);

            // With a hit at count 0, the first tick makes it 1 and keeps the knockback flag, the
            // second makes it 2 and clears the flag, and the fourth makes it 4 and retires the
            // hit.
            if(hitTicks.get(p) > 1){
                hawk.checkManager.movementCheck.knockback.put(p, false);
            }

            //Reset the hit after more than 3 ticks
            if(hitTicks.get(p) > 3){
                knockbackValues.put(p, -1.0);
                hitFlags.put(p, false);
            }
        }
    }

    private void forget(Player p){
        hitFlags.remove(p);
        knockbackValues.remove(p);
        hitTicks.remove(p);
    }

    private HashMap<Player, Boolean> getHitFlags() {
        return hitFlags;
    }

    private HashMap<Player, Double> getKnockbackValues() {
        return knockbackValues;
    }

    private HashMap<Player, Integer> getHitTicks() {
        return hitTicks;
    }
}
