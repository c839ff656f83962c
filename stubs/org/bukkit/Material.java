/* Stand-in for Bukkit's Material: air, fire, the world's ground and a few items, by numeric id. */
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), TORCH(50), FIRE(51),
    APPLE(260), DIAMOND(264), IRON_INGOT(265), DIAMOND_SWORD(276), BREAD(297),
    GOLDEN_APPLE(322), COOKED_BEEF(364);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /** The material of that id, or null when there is none. */
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
