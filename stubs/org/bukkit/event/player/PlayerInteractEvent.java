/* Stand-in for Bukkit's PlayerInteractEvent: a player clicks with an item. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent {

    private final Player player;
    private final ItemStack item;

    public PlayerInteractEvent(Player player, ItemStack item) {
        this.player = player;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItem() {
        return item;
    }

    /** The host models no normal use of an item, so there is nothing to cancel. */
    public void setCancelled(boolean cancelled) {
    }
}
