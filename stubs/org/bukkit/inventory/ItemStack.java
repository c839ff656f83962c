/* Stand-in for Bukkit's ItemStack: an item by numeric id, equal by type, amount, damage and enchantments. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {

    private final Material type;
    private final int amount;
    private final short damage;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

    /** A data byte given replaces the damage, as in Bukkit. */
    public ItemStack(int id, int amount, short damage, Byte data) {
        this.type = Material.getMaterial(id);
        if (type == null) {
            throw new IllegalArgumentException("Unknown item id " + id);
        }
        this.amount = amount;
        this.damage = data != null ? data : damage;
    }

    public Material getType() {
        return type;
    }

    public void addEnchantment(Enchantment ench, int level) {
        if (ench == null) {
            throw new IllegalArgumentException("Enchantment cannot be null");
        }
        // Any level is accepted here, while Bukkit throws for a level out of range or an
        // enchantment the item cannot take.
        enchantments.put(ench, level);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack)) {
            return false;
        }
        ItemStack s = (ItemStack) o;
        return type == s.type && amount == s.amount && damage == s.damage && enchantments.equals(s.enchantments);
    }

    @Override
    public int hashCode() {
        return ((type.hashCode() * 31 + amount) * 31 + damage) * 31 + enchantments.hashCode();
    }

    @Override
    public String toString() {
        return amount + " " + type + (damage != 0 ? ":" + damage : "") + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
