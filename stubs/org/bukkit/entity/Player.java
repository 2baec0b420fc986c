// Stand-in for the Bukkit API's org.bukkit.entity.Player: the player members the plugin calls.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public interface Player extends Entity, CommandSender {
    boolean hasPermission(String name);

    boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);

    boolean isFlying();

    boolean isInsideVehicle();

    Collection<PotionEffect> getActivePotionEffects();

    ItemStack getItemInHand();

    /**
     * Unlike Bukkit's Player, this interface lacks isSneaking, which only CraftPlayer offers here.
     */
    boolean isSprinting();

    GameMode getGameMode();

    boolean isOnline();

    Location getEyeLocation();
}
