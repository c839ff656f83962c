/* Stand-in for Bukkit's TNTPrimed: lit TNT that explodes when its fuse runs out. */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class TNTPrimed extends Entity {

    public TNTPrimed(Location location) {
        super(location);
    }

    /** The explosion comes after that many ticks, at once for none. */
    public void setFuseTicks(int ticks) {
        final TNTPrimed tnt = this;
        Bukkit.getServer().getScheduler().runTaskLater(new Runnable() {
            @Override
            public void run() {
                getWorld().createExplosion(tnt);
            }
        }, ticks);
    }
}
