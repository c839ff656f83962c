/* Stand-in for Bukkit's EntityDamageByEntityEvent: an entity is about to hurt another. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Carries no damage amount or cause, unlike Bukkit's event.
 */
public class EntityDamageByEntityEvent {

    private final Entity damager;
    private final Entity entity;
    private boolean cancelled;

    public EntityDamageByEntityEvent(Entity damager, Entity entity) {
        this.damager = damager;
        this.entity = entity;
    }

    public Entity getDamager() {
        return damager;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
