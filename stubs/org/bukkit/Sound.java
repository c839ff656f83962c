/* Stand-in for Bukkit's Sound: the sounds the plugin plays. */
package org.bukkit;

public enum Sound {
    EXPLODE, FUSE, BURP, ENDERMAN_TELEPORT, STEP_GRASS
}
