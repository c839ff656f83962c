/*
 * Stand-in for Vault's Permission service: nodes and groups of players kept in memory by name.
 * The console and operators hold every node.
 */
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Permission {

    private final Map<String, Set<String>> nodes = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

    private static Set<String> of(Map<String, Set<String>> map, String name) {
        Set<String> set = map.get(name.toLowerCase());
        if (set == null) {
            set = new HashSet<String>();
            map.put(name.toLowerCase(), set);
        }
        return set;
    }

    public boolean has(CommandSender sender, String node) {
        if (!(sender instanceof Player) || ((Player) sender).isOp()) {
            return true;
        }
        return of(nodes, sender.getName()).contains(node.toLowerCase());
    }

    public boolean playerAdd(Player player, String node) {
        return of(nodes, player.getName()).add(node.toLowerCase());
    }

    public boolean playerRemove(Player player, String node) {
        return of(nodes, player.getName()).remove(node.toLowerCase());
    }

    public boolean playerInGroup(Player player, String group) {
        return of(groups, player.getName()).contains(group.toLowerCase());
    }

    public boolean playerAddGroup(Player player, String group) {
        return of(groups, player.getName()).add(group.toLowerCase());
    }
}
