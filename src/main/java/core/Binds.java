package core;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Commands bound to items: player, then held item, then the command run when it is clicked.
 */
public class Binds {

    public static HashMap<Player, HashMap<ItemStack, String>> playerBinds = new HashMap<Player, HashMap<ItemStack, String>>();

    /**
     * Binding the same item again replaces its command.
     */
    public static void bindItem(Player player, ItemStack item, String command) {
        if (!playerBinds.containsKey(player)) {
            playerBinds.put(player, new HashMap<ItemStack, String>());
        }
        playerBinds.get(player).put(item, command);
    }
}
