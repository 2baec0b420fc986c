// Stand-in for CraftBukkit 1.8.8's org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity: an entity with a
// location, a velocity, a UUID and its server-side handle.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements Entity {
    protected final net.minecraft.server.v1_8_R3.Entity handle;
    private final UUID uniqueId;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);

    protected CraftEntity(net.minecraft.server.v1_8_R3.Entity handle, UUID uniqueId, Location location) {
        this.handle = handle;
        this.uniqueId = uniqueId;
        this.location = location.clone();
    }

    public net.minecraft.server.v1_8_R3.Entity getHandle() {
        return handle;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    // Puts the entity somewhere without firing any event.
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override
    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }
}
