// Stand-in for the Bukkit API's org.bukkit.enchantments.Enchantment: the enchantments the plugin reads.
package org.bukkit.enchantments;

public enum Enchantment {
    KNOCKBACK
}
