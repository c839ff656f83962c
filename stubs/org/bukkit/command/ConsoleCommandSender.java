/* Stand-in for Bukkit's ConsoleCommandSender: the host's console, which prints what it is told. */
package org.bukkit.command;

import org.bukkit.ChatColor;
import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String msg) {
        server.print("[console] " + ChatColor.stripColor(msg));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
