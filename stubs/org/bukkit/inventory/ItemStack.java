// Stand-in for the Bukkit API's org.bukkit.inventory.ItemStack: an item and its enchantments.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * No material or amount here, unlike Bukkit's ItemStack.
 */
public class ItemStack {
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public Map<Enchantment, Integer> getEnchantments() {
        return new HashMap<>(enchantments);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }
}
