// Stand-in for CraftBukkit 1.8.8's org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer: the player state the
// console sets, messages written to the server output, and teleports that fire PlayerTeleportEvent.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer extends CraftEntity implements Player {
    private final String name;
    private final Consumer<String> output;
    private final Set<String> permissions = new HashSet<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final ItemStack itemInHand = new ItemStack();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean flying;
    private boolean sprinting;
    private boolean sneaking;
    private boolean online = true;
    private long teleports;

    // output receives every line this player produces (messages and teleports).
    public CraftPlayer(String name, UUID uniqueId, Location location, Consumer<String> output) {
        super(new EntityPlayer(), uniqueId, location);
        this.name = name;
        this.output = output;
    }

    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        // Unlike CraftBukkit, which sends the message to the player's client, this stub passes it
        // to the output consumer, prefixed with the player's name in brackets.
        output.accept("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only permissions added through addPermission count here; unlike Bukkit, operator status
        // and permission defaults play no part.
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    // Fires PlayerTeleportEvent; unless a handler cancels it, the player is moved to the event's destination.
    @Override
    public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
        if (location == null) {
            throw new IllegalArgumentException("Cannot teleport " + name + " to a null location");
        }
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location.clone(), cause);
        Bukkit.getPluginManager().callEvent(event);
        Location to = event.getTo();
        String where = name + " -> " + format(to.getX()) + " " + format(to.getY()) + " " + format(to.getZ())
                + " (" + cause + ")";
        if (event.isCancelled()) {
            // The cancelled and teleport lines written to output exist only in this stub;
            // CraftBukkit logs nothing for a teleport.
            output.accept("[cancelled] teleport " + where);
            return false;
        }
        setLocation(to);
        teleports++;
        output.accept("[teleport] " + where);
        return true;
    }

    // How many teleports have gone through; the server uses it to see whether a handler teleported the player.
    public long getTeleportCount() {
        return teleports;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    @Override
    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public boolean isInsideVehicle() {
        // Always false in this stub, while a real player can ride a vehicle.
        return false;
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    // Replaces any effect of the same type.
    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
    }

    @Override
    public ItemStack getItemInHand() {
        return itemInHand;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    // A coordinate with at most three decimals and no trailing zeros: 64, 1.5, -0.25.
    private static String format(double value) {
        String text = String.format(Locale.ROOT, "%.3f", value);
        text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        return text.equals("-0") ? "0" : text;
    }
}
