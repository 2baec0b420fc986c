// Stand-in for Minecraft 1.8.8's server-side player (net.minecraft.server.v1_8_R3.EntityPlayer): holds the ping.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends Entity {
    public int ping;
}
