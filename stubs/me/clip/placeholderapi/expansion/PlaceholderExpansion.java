// Stand-in for PlaceholderAPI's PlaceholderExpansion.
package me.clip.placeholderapi.expansion;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
    public static PlaceholderExpansion registered;

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onRequest(OfflinePlayer player, String params) { return null; }

    public boolean register() {
        // Keeps only the latest, unlike PlaceholderAPI's registry.
        registered = this;
        return true;
    }
}
