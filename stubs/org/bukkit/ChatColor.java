// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
    /**
     * Only eight of Bukkit's 22 constants.
     */
    GOLD, GRAY, DARK_GRAY, GREEN, AQUA, YELLOW, WHITE, BOLD;

    @Override
    public String toString() { return "\u00a7" + "678abefl".charAt(ordinal()); }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(altColorChar + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
