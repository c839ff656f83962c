/*
 * Reacts to three player events. It runs a bound command when a player uses an item, and tells
 * operators and configured groups about an available update when they join. It also cancels damage
 * that a tracked damager deals to one named player. State comes from Binds.playerBinds, the core
 * config, the shared permission and update handlers, and the public explosionData map, which this
 * class only reads.
 */
package listeners;

import static constants.ConfigConstants.ANNOUNCE_GROUPS_PATH;
import static constants.ConfigConstants.ENABLE_UPDATER_PATH;

import core.Binds;

import handlers.ConfigHandler;
import handlers.PermissionHandler;
import handlers.UpdateHandler;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handler for all playerlisteners.
 *
 */
public class PlayerListener implements Listener {

    /**
     * Maps a damager's UUID to the name of the one player that damager must not hurt; names are
     * compared case-insensitively.
     */
    public static HashMap<UUID, String> explosionData = new HashMap<UUID, String>();

    @EventHandler
    public void onItemUse(PlayerInteractEvent e) {
        ItemStack item = e.getItem();
        Player p = e.getPlayer();
        // Sneaking skips the bind lookup, so a player can crouch to use a bound item normally.
        if (!p.isSneaking() && Binds.playerBinds.containsKey(p)) {
            if (Binds.playerBinds.get(p).containsKey(item)) {
                // The bound string runs as a command issued by the player, so their own
                // permissions apply; cancelling afterwards stops the item's normal use from also
                // happening.
                p.getServer().dispatchCommand(p, Binds.playerBinds.get(p).get(item));
                e.setCancelled(true);
            }

        }
    }

    /**
     * Reports to OP's and selected groups if the plugin is out of date.
     *
     * @param e PlayerJoinEvent object
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // This early return matters below, because the update handler only creates its Updater
        // when this flag was on at initialization.
        if (!ConfigHandler.coreConfigHandler.getConfig().getBoolean(ENABLE_UPDATER_PATH)) {
            return;
        }
        Player p = e.getPlayer();
        List<String> groups = ConfigHandler.coreConfigHandler.getConfig().getStringList(ANNOUNCE_GROUPS_PATH);
        boolean isInGroup = false;
        for (String group : groups) {
            if (PermissionHandler.permissionHandler.checkGroup(p, group)) {
                isInGroup = true;
                break;
            }
        }
        // Operators are notified whether or not they are in a listed group; with an empty group
        // list, only operators see the message.
        if ((p.isOp() || isInGroup) && UpdateHandler.updateHandler.isUpdateNecessary()) {
            p.sendMessage(ChatColor.GREEN + "[!] VotePoints new update found. Use /vp update to install.");
        }
    }

    /**
     * Handles explosion features.
     *
     * @param e the damage event
     */
    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        // The damager can be any entity, such as a projectile, so the UUID used here is that
        // entity's own UUID.
        UUID eventId = e.getDamager().getUniqueId();
        if (e.getEntity() instanceof Player) {
            for (int i = 0; i < explosionData.size(); i++) {
                // With explosionData {A -> "Steve"}, a hit by A on player "steve" is cancelled,
                // while A hitting "Alex", or another damager hitting "steve", goes through.
                if (explosionData.containsKey(eventId) && ((Player) e.getEntity()).getName().equalsIgnoreCase(explosionData.get(eventId))) {
                    e.setCancelled(true);
                }
            }
        }
    }
}
