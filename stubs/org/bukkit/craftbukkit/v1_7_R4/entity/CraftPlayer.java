// Compile-only stand-in for the v1_7_R4 CraftBukkit player (org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer);
// the stand-in server never creates one.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.EntityPlayer;

public abstract class CraftPlayer {
    public abstract EntityPlayer getHandle();
}
