package listeners;

import static constants.ConfigConstants.VOTE_GAIN_PATH;

import com.vexsoftware.votifier.model.VotifierEvent;

import constants.LanguageConstants;

import handlers.ConfigHandler;
import handlers.VPHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Rewards the votes that Votifier reports.
 */
public class VoteListener implements Listener {

    /**
     * The voter earns the configured points whether online or not; only an online voter is told.
     *
     * @param e the vote event
     */
    @EventHandler
    public void onVote(VotifierEvent e) {
        String name = e.getVote().getUsername();
        int gain = ConfigHandler.coreConfigHandler.getConfig().getInt(VOTE_GAIN_PATH);
        VPHandler.vpHandler.addPoints(gain, name);
        Player p = Bukkit.getServer().getPlayer(name);
        if (p != null) {
            FileConfiguration lang = ConfigHandler.langConfigHandler.getConfig();
            p.sendMessage(ChatColor.GREEN + lang.getString(LanguageConstants.votelistener_earn.toString())
                    .replace("%points%", String.valueOf(gain)));
            p.sendMessage(ChatColor.GOLD + lang.getString(LanguageConstants.votelistener_thank_you.toString()));
        }
    }
}
