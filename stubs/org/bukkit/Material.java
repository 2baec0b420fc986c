// Stand-in for the Bukkit API's org.bukkit.Material: the block types the plugin names.
package org.bukkit;

public enum Material {
    AIR(false),
    STONE(true),
    GRASS(true),
    DIRT(true),
    WATER(false),
    STATIONARY_WATER(false),
    LAVA(false),
    STATIONARY_LAVA(false),
    TRIPWIRE(false),
    WOOD_BUTTON(false),
    STONE_BUTTON(false),
    WALL_SIGN(false),
    SIGN_POST(false),
    PISTON_MOVING_PIECE(true),
    PISTON_EXTENSION(true);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
