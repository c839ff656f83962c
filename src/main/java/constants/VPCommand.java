/*
 * Defines each subcommand of the plugin's command together with a one-letter sender code and one
 * or more help lines, each a green usage part followed by a blue explanation. The constructor
 * stores both values. getHelpMsg clamps any index into range, so callers paging through help lines
 * cannot index past the array. getSortedCmdArr returns the constants ordered alphabetically by
 * name rather than in declaration order.
 */
package constants;

import java.util.Arrays;

import org.bukkit.ChatColor;

public enum VPCommand {
    /**
     * The first argument is the sender code, and the remaining arguments become the help lines
     * through the varargs constructor. Constants from buy through repel pass "p", and those from
     * show onward pass "b".
     */
    buy("p",
            ChatColor.GREEN + "[buy] [item name/id]" + ChatColor.BLUE + " - buys [item name/id] for its price."),
    give("p",
            ChatColor.GREEN + "[give] [player] [points]" + ChatColor.BLUE + " - gives [player] [points] points."),
    /**
     * The second help line covers calling bind with no command, which clears the bind on the held
     * item.
     */
    bind("p",
            ChatColor.GREEN + "[bind] [command]" + ChatColor.BLUE
            + " - binds [command] to an item. Left/Right click item to execute command.",
            ChatColor.GREEN + "[bind] " + ChatColor.BLUE + " - cancel command bind on held item."),
    mp("p",
            ChatColor.GREEN + "[mp]" + ChatColor.BLUE + " - shows how much mana you have left."),
    heal("p",
            ChatColor.GREEN + "[heal]" + ChatColor.BLUE + " - Heals players around you."),
    strike("p",
            ChatColor.GREEN + "[strike]" + ChatColor.BLUE + " - Strikes players around you."),
    armageddon("p",
            ChatColor.GREEN + "[armageddon]" + ChatColor.BLUE + " - Fire bursts around you."),
    shout("p",
            ChatColor.GREEN + "[shout]" + ChatColor.BLUE + " - FUS ROH DA!"),
    storm("p",
            ChatColor.GREEN + "[storm]" + ChatColor.BLUE + " - Control the wrath of the Gods."),
    blink("p",
            ChatColor.GREEN + "[blink]" + ChatColor.BLUE + " - Teleport to a random location in a blink of an eye."),
    tp("p",
            ChatColor.GREEN + "[tp]" + ChatColor.BLUE + " - Teleport forward a certain distance."),
    cloak("p",
            ChatColor.GREEN + "[cloak]" + ChatColor.BLUE + " - Disappear from space and time. Use again to disable."),
    explosion("p",
            ChatColor.GREEN + "[explosion]" + ChatColor.BLUE + " - Explode like a creeper, but be able to survive."),
    repel("p",
            ChatColor.GREEN + "[repel]" + ChatColor.BLUE + " - Push everyone in a certain radius back from you."),
    /**
     * show has two forms, with or without a player name, so it carries two help lines.
     */
    show("b",
            ChatColor.GREEN + "[show] [player]" + ChatColor.BLUE + " - shows how much VP [player] has.",
            ChatColor.GREEN + "[show]" + ChatColor.BLUE + " - shows how much VP you have."),
    add("b",
            ChatColor.GREEN + "[add] [name] [points]" + ChatColor.BLUE + " - adds [points] points to [name]."),
    set("b",
            ChatColor.GREEN + "[set] [name] [points]" + ChatColor.BLUE + " - sets [points] points to [name]."),
    shop("b",
            ChatColor.GREEN + "[shop] [page]" + ChatColor.BLUE + " - shows all the items in the shop.",
            ChatColor.GREEN + "[shop] [search] [filter]" + ChatColor.BLUE + " - search the shop."),
    addshopitem("b",
            ChatColor.GREEN + "[addshopitem] [item] [price] [desc]" + ChatColor.BLUE
            + " - adds [item] to the shop for [price]."),
    removeshopitem("b",
            ChatColor.GREEN + "[removeshopitem] [item name]" + ChatColor.BLUE + " - removes [item name] from the shop."),
    clearshop("b",
            ChatColor.GREEN + "[clearshop]" + ChatColor.BLUE + " - clears the shop."),
    history("b",
            ChatColor.GREEN + "[history]" + ChatColor.BLUE + " - shows shopping history.",
            ChatColor.GREEN + "[history] [player]" + ChatColor.BLUE + " - shows shopping history of [player]"),
    historyplayers("b",
            ChatColor.GREEN + "[historyplayers] [page]" + ChatColor.BLUE
            + " - gets a list of players with shopping history."),
    removeplayerhistory("b",
            ChatColor.GREEN + "[removeplayerhistory] [player]" + ChatColor.BLUE
            + " - removes [player]'s shopping history data."),
    changename("b",
            ChatColor.GREEN + "[changename] [old] [new]" + ChatColor.BLUE
            + " - changes [old] item name to [new] item name.",
            ChatColor.GREEN + "[changename] [old id] [new]" + ChatColor.BLUE
            + " - changes item with [old id] to [new] item name."),
    changeprice("b",
            ChatColor.GREEN + "[changeprice] [item name] [new price]" + ChatColor.BLUE
            + " - changes price of [item name] to [new price].",
            ChatColor.GREEN + "[changeprice] [item id] [new price]" + ChatColor.BLUE
            + " - changes price of [item id] to [new price]."),
    changedesc("b",
            ChatColor.GREEN + "[changedesc] [item name] [new desc]" + ChatColor.BLUE
            + " - changes [item name]'s description to [desc].",
            ChatColor.GREEN + "[changedesc] [item id] [new desc]" + ChatColor.BLUE
            + " - changes [item id]'s description to [desc]."),
    togglemp("b",
            ChatColor.GREEN + "[togglemp]" + ChatColor.BLUE + " - toggles mana regeneration."),
    update("b",
            ChatColor.GREEN + "[update]" + ChatColor.BLUE + " - downloads VotePoints update. Update applied on restart."),
    reloadconfig("b",
            ChatColor.GREEN + "[reloadconfig]" + ChatColor.BLUE + " - reload all VotePoints' config files."),
    checkupdate("b",
            ChatColor.GREEN + "[checkupdate]" + ChatColor.BLUE + " - Check if an update is required"),
    listpurchasable("b",
            ChatColor.GREEN + "[listpurchasable]" + ChatColor.BLUE
            + " - Lists all the items that can be sold in the store."),
    help("b",
            ChatColor.GREEN + "[help or ?] [page]" + ChatColor.BLUE + " - shows help page.");

    /**
     * Every declared constant passes at least one help line, so this array is never empty.
     * getHelpMsg relies on that, because with zero lines its clamp would produce index -1.
     */
    private String[] helpMsgs;
    private String allowedSender;

    /**
     * The varargs parameter arrives as an array and is kept as given.
     */
    VPCommand(String allowedSender, String... helpMsgs) {
        this.allowedSender = allowedSender;
        this.helpMsgs = helpMsgs;
    }

    /**
     * Gives callers the number of help lines for a command: 2 for shop and 1 for buy.
     */
    public int getHelpMsgsLength() {
        return helpMsgs.length;
    }

    /**
     * Out-of-range indexes are clamped instead of throwing. For shop, with two lines, -3 becomes 0
     * and 5 becomes 1, while 0 and 1 pass through unchanged.
     */
    public String getHelpMsg(int msgIndex) {
        if (msgIndex < 0) {
            msgIndex = 0;
        } else if (msgIndex >= helpMsgs.length) {
            msgIndex = helpMsgs.length - 1;
        }
        return helpMsgs[msgIndex];
    }

    public String getAllowedSender() {
        return allowedSender;
    }

    /**
     * Sorts the constant names as strings, then maps each name back to its constant. This works
     * because an enum's toString is its name and this enum does not override it.
     */
    public static VPCommand[] getSortedCmdArr() {
        String[] cmds = new String[VPCommand.values().length];
        for (int i = 0; i < cmds.length; i++) {
            cmds[i] = VPCommand.values()[i].toString();
        }
        // String order is lexicographic, and a name that is a prefix comes first. For example, add
        // sorts before addshopitem, then armageddon and bind.
        Arrays.sort(cmds);
        VPCommand[] vpcmds = new VPCommand[cmds.length];
        for (int i = 0; i < vpcmds.length; i++) {
            // valueOf cannot throw here, since every name came from values().
            vpcmds[i] = VPCommand.valueOf(cmds[i]);
        }
        return vpcmds;
    }
}
