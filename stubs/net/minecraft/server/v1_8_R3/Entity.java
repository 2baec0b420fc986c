// Stand-in for Minecraft 1.8.8's server-side entity (net.minecraft.server.v1_8_R3.Entity); ProtocolLib
// reads the server's package from CraftEntity.getHandle()'s return type.
package net.minecraft.server.v1_8_R3;

public class Entity {
}
