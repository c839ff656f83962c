/* Stand-in for Bukkit's Bukkit class: the static door to the server that the host set up. */
package org.bukkit;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }
}
