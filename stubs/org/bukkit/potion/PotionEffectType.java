// Stand-in for the Bukkit API's org.bukkit.potion.PotionEffectType: the effect types the plugin reads.
package org.bukkit.potion;

public enum PotionEffectType {
    JUMP
}
