package handlers;

import static constants.ConfigConstants.MP_REGEN_PATH;

import core.VPCore;

import org.bukkit.entity.Player;

/**
 * Runs the automatic mana regeneration. Mana is the food level, so each online player gets one
 * food point at a time, up to 20.
 */
public class TaskHandler {

    public static TaskHandler taskHandler;
    /**
     * Ticks between two regenerated points; 20 ticks make a second.
     */
    private static final int MANA_REGEN_PERIOD = 40;
    private VPCore vpc;
    /**
     * The id of the running regeneration task, or -1 when it is off.
     */
    private int manaRegenTaskId = -1;

    public TaskHandler(VPCore vpc) {
        this.vpc = vpc;
        toggleAutomaticManaRegenerationTask(ConfigHandler.coreConfigHandler.getConfig().getBoolean(MP_REGEN_PATH));
    }

    /**
     * Starts or cancels the regeneration; asking for the state it is in changes nothing. It runs on
     * the server's thread, where the skills and the cloak change the same food level.
     */
    public void toggleAutomaticManaRegenerationTask(boolean on) {
        if (on && !isAutomaticManaRegenerationOn()) {
            manaRegenTaskId = vpc.getServer().getScheduler().runTaskTimer(vpc, new Runnable() {
                @Override
                public void run() {
                    for (Player p : vpc.getServer().getOnlinePlayers()) {
                        if (p.getFoodLevel() < 20) {
                            p.setFoodLevel(p.getFoodLevel() + 1);
                        }
                    }
                }
            }, MANA_REGEN_PERIOD, MANA_REGEN_PERIOD).getTaskId();
        } else if (!on && isAutomaticManaRegenerationOn()) {
            vpc.getServer().getScheduler().cancelTask(manaRegenTaskId);
            manaRegenTaskId = -1;
        }
    }

    public boolean isAutomaticManaRegenerationOn() {
        return manaRegenTaskId != -1;
    }
}
