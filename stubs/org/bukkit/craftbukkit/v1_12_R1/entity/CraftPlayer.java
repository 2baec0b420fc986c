// Compile-only stand-in for the v1_12_R1 CraftBukkit player (org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer);
// the stand-in server never creates one.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityPlayer;

public abstract class CraftPlayer {
    public abstract EntityPlayer getHandle();
}
