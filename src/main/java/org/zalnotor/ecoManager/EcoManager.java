/*
 * Keeps player balances as doubles in an in-memory map keyed by UUID, with read, set, add and take
 * operations and two money formats. onEnable stores the plug-in for getInstance, copies the
 * default config, and gives the five commands one Commands object as both executor and tab
 * completer. It then registers the placeholder expansion if its classes load.
 */
package org.zalnotor.ecoManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public class EcoManager extends JavaPlugin {

    private static EcoManager instance;
    private final Map<UUID, Double> balances = new HashMap<>();

    public static EcoManager getInstance() { return instance; }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        Commands commands = new Commands();
        for (String name : new String[] {"ecohelp", "balance", "pay", "eco", "balancetop"}) {
            getCommand(name).setExecutor(commands);
            getCommand(name).setTabCompleter(commands);
        }
        // PlaceholderAPI is optional.
        try { new EcoManagerExpansion().register(); } catch (NoClassDefFoundError e) { }
    }

    public double getBalance(UUID id) { return balances.getOrDefault(id, 0.0); }

    public void setBalance(UUID id, double amount) { balances.put(id, amount); }

    public void addBalance(UUID id, double amount) { balances.merge(id, amount, Double::sum); }

    public boolean takeBalance(UUID id, double amount) {
        // Example: with 70 held, taking 71 returns false and leaves the balance at 70.
        if (getBalance(id) < amount) return false;
        setBalance(id, getBalance(id) - amount);
        return true;
    }

    public Map<UUID, Double> getAllBalances() { return balances; }

    public String format(double amount) { return String.format(Locale.US, "%,.2f", amount); }

    public String formatShort(double amount) {
        int suffix = 0;
        // Divides by 1000 at most four times, so 3,300,000 becomes 3.3 with suffix M. Below 1000
        // the suffix is a space that trim removes, so 999 gives 999.0.
        for (; Math.abs(amount) >= 1000 && suffix < 4; suffix++) amount /= 1000;
        return String.format(Locale.US, "%.1f%s", amount, " KMBT".charAt(suffix)).trim();
    }

    public void reloadPlugin() { reloadConfig(); }
}
