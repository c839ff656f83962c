package extras;

import constants.LanguageConstants;

import core.VPCore;

import handlers.ConfigHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Purchase history, one YAML file a player in the history folder of the data folder. Each purchase
 * is a numbered entry holding its date and item. Names are lower-cased here.
 */
public class History {

    public static History history;

    private static final int MAX_PLAYERS_PER_PAGE = 5;
    private VPCore vpc;
    private File dataFolder;

    public History(VPCore vpc) {
        this.vpc = vpc;
        this.dataFolder = new File(vpc.getDataFolder(), "history");
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * The resource path that mirrors the history folder, ending in "/".
     */
    public String getDefaultDir() {
        return "history/";
    }

    private File getFile(String name) {
        return new File(dataFolder, name.toLowerCase() + ".yml");
    }

    /**
     * Adds one purchase after the others, so purchases made in the same second are all kept.
     */
    public void saveHistory(String name, String item, String date) {
        File file = getFile(name);
        YamlConfiguration his = YamlConfiguration.loadConfiguration(file);
        String entry = String.valueOf(his.getKeys(false).size());
        his.set(entry + ".date", date);
        his.set(entry + ".item", item);
        try {
            his.save(file);
        } catch (IOException e) {
            vpc.getLogger().log(Level.SEVERE, "Could not save history to " + file, e);
        }
    }

    /**
     * The purchases in order, each row the date then the item; empty when there are none.
     */
    public String[][] getHistory(String name) {
        YamlConfiguration his = YamlConfiguration.loadConfiguration(getFile(name));
        ArrayList<String[]> rows = new ArrayList<String[]>();
        for (String entry : his.getKeys(false)) {
            rows.add(new String[] {his.getString(entry + ".date"), his.getString(entry + ".item")});
        }
        return rows.toArray(new String[rows.size()][]);
    }

    /**
     * The names that have a history file, sorted.
     */
    public String[] getHistoryPlayers() {
        ArrayList<String> names = new ArrayList<String>();
        String[] files = dataFolder.list();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].endsWith(".yml")) {
                names.add(files[i].substring(0, files[i].length() - ".yml".length()));
            }
        }
        String[] players = names.toArray(new String[names.size()]);
        Arrays.sort(players);
        return players;
    }

    /**
     * Shows one page of the names with history, five a page as the shop pages its items.
     */
    public void printHistoryPlayers(CommandSender sender, int page) {
        String[] players = getHistoryPlayers();
        int pages = (players.length + MAX_PLAYERS_PER_PAGE - 1) / MAX_PLAYERS_PER_PAGE;
        if (page <= 0 || page > pages) {
            sender.sendMessage(ChatColor.DARK_RED + "Page must be a positive number and lower or equal to " + pages + ".");
            return;
        }
        sender.sendMessage(ChatColor.DARK_AQUA + ConfigHandler.langConfigHandler.getConfig()
                .getString(LanguageConstants.history_print_title.toString()));
        sender.sendMessage(ChatColor.AQUA + "-----[" + page + "/" + pages + "]-----");
        for (int i = (page - 1) * MAX_PLAYERS_PER_PAGE; i < page * MAX_PLAYERS_PER_PAGE && i < players.length; i++) {
            sender.sendMessage(ChatColor.YELLOW + players[i]);
        }
    }

    /**
     * Deletes the player's history file; false when there is none.
     */
    public boolean removePlayerHistory(String name) {
        return getFile(name).delete();
    }
}
