/* Stand-in for Bukkit's PlayerJoinEvent. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Has no join message, unlike Bukkit's.
 */
public class PlayerJoinEvent {

    private final Player player;

    public PlayerJoinEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
