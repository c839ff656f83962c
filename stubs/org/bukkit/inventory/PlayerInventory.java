/* Stand-in for Bukkit's PlayerInventory: 36 slots, the first held in hand. */
package org.bukkit.inventory;

import java.util.HashMap;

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

    /** Each stack goes into the first empty slot; those that find none are given back by their index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int n = 0; n < items.length; n++) {
            left.put(n, items[n]);
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    slots[i] = items[n];
                    owner.show("gets " + items[n]);
                    left.remove(n);
                    break;
                }
            }
        }
        return left;
    }
}
