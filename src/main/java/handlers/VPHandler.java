package handlers;

import constants.LanguageConstants;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The points ledger, kept in playerData.yml as one entry per lower-cased player name.
 */
public class VPHandler {

    /**
     * Set before the CommandHandler is built, which reads it once.
     */
    public static VPHandler vpHandler;

    private FileConfiguration getData() {
        return ConfigHandler.playerDataConfigHandler.getConfig();
    }

    public int getPoints(String name) {
        return getData().getInt(name.toLowerCase());
    }

    /**
     * Negative points take points away.
     */
    public void addPoints(int points, String name) {
        setPoints(getPoints(name) + points, name);
    }

    public void setPoints(int points, String name) {
        getData().set(name.toLowerCase(), points);
        ConfigHandler.playerDataConfigHandler.saveConfig();
    }

    /**
     * Tells the sender how many points the name has, or that it never voted when the ledger has no
     * entry for it.
     */
    public void showVP(CommandSender sender, String name) {
        FileConfiguration lang = ConfigHandler.langConfigHandler.getConfig();
        if (getData().contains(name.toLowerCase())) {
            sender.sendMessage(ChatColor.GREEN + lang.getString(LanguageConstants.vphandler_show_vp.toString())
                    .replace("%player%", name).replace("%points%", String.valueOf(getPoints(name))));
        } else {
            sender.sendMessage(ChatColor.DARK_RED + lang.getString(LanguageConstants.vphandler_player_never_voted_error.toString())
                    .replace("%player%", name));
        }
    }
}
