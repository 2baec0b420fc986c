// Stand-in for ProtocolLib's packet manager (com.comphenix.protocol.ProtocolManager): keeps the packet
// listeners in the order they were added and hands each packet the console sends to those whose
// receiving (client packets) or sending (server packets) whitelist holds its type. Members nothing here
// uses throw UnsupportedOperationException.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import com.comphenix.protocol.AsynchronousManager;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListeningWhitelist;
import com.comphenix.protocol.events.NetworkMarker;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.injector.PacketConstructor;
import com.comphenix.protocol.injector.netty.WirePacket;
import com.comphenix.protocol.utility.MinecraftVersion;
import com.google.common.collect.ImmutableSet;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PacketManager implements ProtocolManager {
    private final List<PacketListener> listeners = new ArrayList<>();

    @Override
    public void addPacketListener(PacketListener listener) {
        // Listener priority is ignored and listeners run in the order they were added; ProtocolLib
        // calls them by ListenerPriority, from LOWEST to MONITOR.
        listeners.add(listener);
    }

    // Delivers one packet of the given type to or from the player; true when a listener cancelled it.
    boolean deliver(Player player, PacketType type) {
        // The event has only a type and a player and wraps no packet contents, unlike
        // ProtocolLib's events, which carry the packet itself.
        PacketEvent event = new PacketEvent(this) {
            @Override
            public PacketType getPacketType() {
                return type;
            }

            @Override
            public Player getPlayer() {
                return player;
            }
        };
        for (PacketListener listener : new ArrayList<>(listeners)) {
            if (type.isClient() && listener.getReceivingWhitelist().getTypes().contains(type)) {
                listener.onPacketReceiving(event);
            } else if (type.isServer() && listener.getSendingWhitelist().getTypes().contains(type)) {
                listener.onPacketSending(event);
            }
        }
        return event.isCancelled();
    }

    @Override
    public int getProtocolVersion(Player player) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet, boolean filters) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet, NetworkMarker marker, boolean filters) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendWirePacket(Player receiver, int id, byte[] bytes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendWirePacket(Player receiver, WirePacket packet) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void receiveClientPacket(Player sender, PacketContainer packet) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void receiveClientPacket(Player sender, PacketContainer packet, boolean filters) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void receiveClientPacket(Player sender, PacketContainer packet, NetworkMarker marker, boolean filters) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcastServerPacket(PacketContainer packet) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcastServerPacket(PacketContainer packet, Entity entity, boolean includeTracker) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcastServerPacket(PacketContainer packet, Location origin, int maxObserverDistance) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcastServerPacket(PacketContainer packet, Collection<? extends Player> targetPlayers) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableSet<PacketListener> getPacketListeners() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removePacketListener(PacketListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removePacketListeners(Plugin plugin) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PacketContainer createPacket(PacketType type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PacketContainer createPacket(PacketType type, boolean forceDefaults) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PacketConstructor createPacketConstructor(PacketType type, Object... arguments) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateEntity(Entity entity, List<Player> observers) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Entity getEntityFromID(World container, int id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Player> getEntityTrackers(Entity entity) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<PacketType> getSendingFilterTypes() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<PacketType> getReceivingFilterTypes() {
        throw new UnsupportedOperationException();
    }

    @Override
    public MinecraftVersion getMinecraftVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isClosed() {
        throw new UnsupportedOperationException();
    }

    @Override
    public AsynchronousManager getAsynchronousManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void verifyWhitelist(PacketListener listener, ListeningWhitelist whitelist) {
        throw new UnsupportedOperationException();
    }
}
