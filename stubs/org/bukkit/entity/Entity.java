// Stand-in for the Bukkit API's org.bukkit.entity.Entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public interface Entity {
    Location getLocation();

    Vector getVelocity();

    UUID getUniqueId();
}
