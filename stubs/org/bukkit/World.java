/*
 * Stand-in for Bukkit's World: a flat world, solid below y 64 and air above until set. It prints
 * each change a server would show, and makes explosions hurt the players in their reach.
 */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

public class World {

    /** Reach of an explosion, in blocks; the damage falls from twice this at the centre to 0. */
    public static final double EXPLOSION_REACH = 8;
    private final Server server;
    private final Map<String, Material> blocks = new HashMap<String, Material>();

    public World(Server server) {
        this.server = server;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        Material set = blocks.get(x + " " + y + " " + z);
        return set != null ? set : y < 64 ? Material.STONE : Material.AIR;
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(x + " " + y + " " + z, type);
        server.show("block " + x + " " + y + " " + z + " set to " + type);
    }

    public void strikeLightning(Location loc) {
        server.show("lightning at " + loc);
    }

    public void strikeLightningEffect(Location loc) {
        server.show("lightning effect at " + loc);
    }

    public void dropItem(Location loc, ItemStack item) {
        server.show(item + " dropped at " + loc);
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        server.show("sound " + sound + " at " + loc);
    }

    /** Only primed TNT can be spawned here. */
    public <T extends Entity> T spawn(Location loc, Class<T> type) {
        return type.cast(new TNTPrimed(loc));
    }

    /** Hurts each player in reach, unless a listener cancels the damage event. */
    public void createExplosion(Entity source) {
        Location centre = source.getLocation();
        server.show("explosion at " + centre);
        for (Player p : server.getOnlinePlayers()) {
            if (p.getWorld() != this || p.getLocation().distance(centre) > EXPLOSION_REACH) {
                continue;
            }
            double damage = 2 * (EXPLOSION_REACH - p.getLocation().distance(centre));
            EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(source, p);
            server.getPluginManager().callEvent(e);
            if (!e.isCancelled()) {
                p.setHealth(Math.max(0, p.getHealth() - damage));
            }
        }
    }
}
