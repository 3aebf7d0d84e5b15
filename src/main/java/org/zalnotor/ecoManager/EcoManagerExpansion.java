/*
 * Answers PlaceholderAPI requests under the ecomanager identifier, using the running EcoManager's
 * balance for the player. The money parameter gives the comma-grouped two-decimal form, formatted
 * gives the short suffixed form, and any other parameter gives null.
 */
package org.zalnotor.ecoManager;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.OfflinePlayer;

public class EcoManagerExpansion extends PlaceholderExpansion {

    @Override
    public String getIdentifier() { return "ecomanager"; }

    @Override
    public String getAuthor() { return "zalnotor"; }

    @Override
    public String getVersion() { return "1.0"; }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        EcoManager plugin = EcoManager.getInstance();
        double balance = plugin.getBalance(player.getUniqueId());
        if (params.equals("money")) return plugin.format(balance);
        if (params.equals("formatted")) return plugin.formatShort(balance);
        return null;
    }
}
