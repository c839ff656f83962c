/* Stand-in for Bukkit's ChatColor: the colours the plugin uses; toString is the colour code. */
package org.bukkit;

public enum ChatColor {
    DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'),
    AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

    private final String code;

    ChatColor(char code) {
        this.code = "\u00A7" + code;
    }

    /** Removes every colour code from text. */
    public static String stripColor(String text) {
        return text.replaceAll("\u00A7.", "");
    }

    @Override
    public String toString() {
        return code;
    }
}
