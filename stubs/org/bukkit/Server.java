/*
 * Stand-in for Bukkit's Server: the online players, one flat world, the plugins' commands,
 * services and tasks, and the printing of what players and the console get.
 */
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final World world = new World(this);
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler(this);
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Logger logger = createLogger(null);

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    public void print(String line) {
        out.println(line);
    }

    /** Prints a change that a server would show. */
    public void show(String change) {
        print("* " + change);
    }

    /** A logger that prints "[LEVEL] [name] message". */
    public Logger createLogger(final String name) {
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                print("[" + r.getLevel() + "] " + (name == null ? "" : "[" + name + "] ") + r.getMessage()
                        + (r.getThrown() == null ? "" : ": " + r.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    /** Where plugin jars wait to replace the loaded ones at the next start. */
    public File getUpdateFolderFile() {
        return new File(getPluginsFolder(), "update");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld() {
        return world;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    /** The online player of that name in any case, else null. */
    public Player getPlayer(String name) {
        // Only an exact name matches here, with case ignored; Bukkit's getPlayer also takes the
        // start of a name and picks the closest online match.
        return players.get(name.toLowerCase());
    }

    public void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(), player);
    }

    public void registerCommand(PluginCommand cmd) {
        commands.put(cmd.getName().toLowerCase(), cmd);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a command line as the sender; an exception of the command is told and logged. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ");
        PluginCommand cmd = getPluginCommand(words[0]);
        if (cmd == null || !cmd.getPlugin().isEnabled() || cmd.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            // A false result is only passed back here, while Bukkit's PluginCommand also sends the
            // usage text from plugin.yml and checks the command's permission before it runs.
            return cmd.getExecutor().onCommand(sender, cmd, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Exception executing command '" + line + "' in plugin "
                    + cmd.getPlugin().getDescription().getName(), e);
            return false;
        }
    }
}
