/*
 * Wraps the Vault Permission service behind one shared instance, so the rest of the plugin can
 * check and grant the permission nodes declared here, and check and add groups. The provider is
 * looked up once, when the shared instance is built. Each method then passes its call straight to
 * that provider.
 */
package handlers;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PermissionHandler {

    /**
     * Built during class initialization, so a Vault Permission provider must already be registered
     * with the services manager when this class is first used.
     */
    public static PermissionHandler permissionHandler = new PermissionHandler();

    // Vault based permissions.
    public static final String VP = "vp",
            VP_SHOW = "vp.show",
            VP_ADD = "vp.add",
            VP_SET = "vp.set",
            VP_ADD_SHOP_ITEM = "vp.addshopitem",
            VP_REMOVE_SHOP_ITEM = "vp.removeshopitem",
            VP_CLEAR_SHOP = "vp.clearshop",
            VP_HISTORY = "vp.history",
            VP_HISTORY_PLAYERS = "vp.historyplayers",
            VP_REMOVE_PLAYER_HISTORY = "vp.removeplayerhistory",
            VP_CHANGE_NAME = "vp.changename",
            VP_CHANGE_PRICE = "vp.changeprice",
            VP_CHANGE_DESC = "vp.changedesc",
            VP_HEAL = "vp.heal",
            VP_STRIKE = "vp.strike",
            VP_ARMAGEDDON = "vp.armageddon",
            VP_SHOUT = "vp.shout",
            VP_STORM = "vp.storm",
            VP_BLINK = "vp.blink",
            VP_TP = "vp.tp",
            VP_EXPLOSION = "vp.explosion",
            VP_REPEL = "vp.repel",
            VP_CLOAK = "vp.cloak",
            VP_CREATIVE_CLOAK = "vp.creativecloak",
            VP_SEE_CLOAKED = "vp.seecloaked",
            VP_TOGGLE_MP = "vp.togglemp",
            VP_UPDATE = "vp.update",
            VP_CHECK_UPDATE = "vp.checkupdate",
            VP_RELOAD_CONFIG = "vp.reloadconfig",
            VP_LIST_PURCHASABLE = "vp.listpurchasable",
            VP_SHOP = "vp.shop",
            VP_BUY = "vp.buy";

    /**
     * Set once by the constructor, never reassigned, and used by every method below.
     */
    private Permission permission;

    public PermissionHandler() {
        RegisteredServiceProvider<Permission> rsp = Bukkit.getServer().getServicesManager().getRegistration(Permission.class);
        permission = rsp.getProvider();
    }

    /**
     * Accepts any CommandSender, including the console, because the provider's check takes a
     * sender rather than a player.
     */
    public boolean checkPermission(CommandSender sender, String permNode) {
        return permission.has(sender, permNode);
    }

    /**
     * Only players can be granted a node; any other sender, such as the console, is ignored
     * without error.
     */
    public void addPermission(CommandSender sender, String permNode) {
        if (sender instanceof Player) {
            permission.playerAdd((Player) sender, permNode);
        }
    }

    /**
     * Same player-only rule as addPermission: a non-player sender leaves permissions untouched.
     */
    public void removePermission(CommandSender sender, String permNode) {
        if (sender instanceof Player) {
            permission.playerRemove((Player) sender, permNode);
        }
    }

    public boolean checkGroup(Player player, String group) {
        return permission.playerInGroup(player, group);
    }

    /**
     * Adds the player to the group on top of any groups they already have, and skips non-player
     * senders like the other mutators.
     */
    public void setGroup(CommandSender sender, String group) {
        if (sender instanceof Player) {
            permission.playerAddGroup((Player) sender, group);
        }
    }

}
