/* Stand-in for Bukkit's Enchantment: a few enchantments by numeric id. */
package org.bukkit.enchantments;

public enum Enchantment {
    PROTECTION_ENVIRONMENTAL(0), DAMAGE_ALL(16), KNOCKBACK(19), FIRE_ASPECT(20), DIG_SPEED(32),
    DURABILITY(34), ARROW_DAMAGE(48);

    private final int id;

    Enchantment(int id) {
        this.id = id;
    }

    /** The enchantment of that id, or null when there is none. */
    public static Enchantment getById(int id) {
        for (Enchantment e : values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
