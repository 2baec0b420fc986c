// Stand-in for CraftBukkit 1.8.8's org.bukkit.craftbukkit.v1_8_R3.CraftWorld: a named world holding the
// blocks the console placed; every other block is AIR.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class CraftWorld implements World {
    private final String name;
    private final Map<Position, Material> blocks = new HashMap<>();

    public CraftWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    // The block reads the world each time, so it sees later changes.
    @Override
    public Block getBlockAt(int x, int y, int z) {
        Position position = new Position(x, y, z);
        return () -> blocks.getOrDefault(position, Material.AIR);
    }

    void setType(int x, int y, int z, Material type) {
        blocks.put(new Position(x, y, z), type);
    }

    private record Position(int x, int y, int z) {
    }
}
