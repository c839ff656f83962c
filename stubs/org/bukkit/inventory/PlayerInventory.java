/* Stand-in for Bukkit's PlayerInventory: 36 slots, the first held in hand. */
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory {

    private final Player owner;
    private final ItemStack[] slots = new ItemStack[36];

    public PlayerInventory(Player owner) {
        this.owner = owner;
    }

    /** The stack in a slot, AIR when it is empty. */
    public ItemStack getItem(int slot) {
        return slots[slot] != null ? slots[slot] : new ItemStack(0, 0, (short) 0, (byte) 0);
    }

    /** Each stack goes into the first empty slot; what finds none is lost. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    slots[i] = item;
                    owner.show("gets " + item);
                    break;
                }
            }
        }
    }
}
