// Compile-only stand-in for the v1_7_R4 server player (net.minecraft.server.v1_7_R4.EntityPlayer): holds the ping.
package net.minecraft.server.v1_7_R4;

public class EntityPlayer {
    public int ping;
}
