// Compile-only stand-in for the v1_12_R1 server player (net.minecraft.server.v1_12_R1.EntityPlayer): holds the ping.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer {
    public int ping;
}
