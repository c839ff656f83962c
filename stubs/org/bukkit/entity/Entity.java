/* Stand-in for Bukkit's Entity: something with an id and a place in a world. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final UUID id = UUID.randomUUID();
    protected Location location;

    public Entity(Location location) {
        this.location = location.clone();
    }

    public UUID getUniqueId() {
        return id;
    }

    /** A copy: changing it moves nothing. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }
}
