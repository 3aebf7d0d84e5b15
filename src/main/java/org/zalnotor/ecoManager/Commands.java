/*
 * Handles the economy chat commands: help text, balance lookup, player-to-player payment, admin
 * add/take/set/reload and a top-ten leaderboard, plus their tab completion. onCommand picks a
 * branch by the typed label, reads and changes balances through the EcoManager singleton, and
 * sends replies through msg. msg looks up a template under "messages.", fills in its placeholders,
 * adds the configured prefix and turns & colour codes into chat colours.
 */
package org.zalnotor.ecoManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        EcoManager plugin = EcoManager.getInstance();
        // Both values are read again on every command, so a config reload takes effect on the next
        // call. Bukkit's getDouble gives 0.0 when max-balance is absent.
        String symbol = plugin.getConfig().getString("settings.currency-symbol", "$");
        double maxBalance = plugin.getConfig().getDouble("settings.max-balance");

        // Branches compare the label the player typed, ignoring case, so each alias has to be
        // listed in its branch.
        if (label.equalsIgnoreCase("ecohelp")) {
            sender.sendMessage(ChatColor.DARK_GRAY + "--------------------------------");
            sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "  ECO MANAGER HELP");
            sender.sendMessage(ChatColor.YELLOW + " /bal [player] " + ChatColor.GRAY + "- Check balance.");
            sender.sendMessage(ChatColor.YELLOW + " /baltop " + ChatColor.GRAY + "- List top 10 players.");
            sender.sendMessage(ChatColor.YELLOW + " /pay <player> <amount> " + ChatColor.GRAY + "- Send money.");
            if (sender.hasPermission("ecomanager.admin")) {
                sender.sendMessage(ChatColor.YELLOW + " /eco <add|take|set|reload>");
            }
            sender.sendMessage(ChatColor.AQUA + " PLACEHOLDERS:");
            sender.sendMessage(ChatColor.WHITE + " %ecomanager_money% " + ChatColor.GRAY + "(Full)");
            sender.sendMessage(ChatColor.WHITE + " %ecomanager_formatted% " + ChatColor.GRAY + "(Short)");
            sender.sendMessage(ChatColor.DARK_GRAY + "--------------------------------");
            return true;
        }

        if (label.equalsIgnoreCase("balance") || label.equalsIgnoreCase("bal") || label.equalsIgnoreCase("money")) {
            // With an argument, only online players are found by name. Without one, the sender
            // checks their own balance, and a console sender gets null.
            Player target = (args.length > 0) ? Bukkit.getPlayer(args[0]) : (sender instanceof Player ? (Player) sender : null);
            if (target == null) {
                // A console sender with no argument is told that "Console" was not found.
                msg(sender, "player-not-found", "%player%", (args.length > 0 ? args[0] : "Console"));
                return true;
            }
            String path = target.equals(sender) ? "balance-self" : "balance-other";
            msg(sender, path, "%player%", target.getName(), "%amount%", plugin.format(plugin.getBalance(target.getUniqueId())), "%symbol%", symbol);
            return true;
        }

        if (label.equalsIgnoreCase("pay")) {
            if (!(sender instanceof Player)) return true;
            Player player = (Player) sender;
            // Returning false makes Bukkit show the command's usage text.
            if (args.length < 2) return false;
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null || target.equals(player)) {
                msg(player, target == null ? "player-not-found" : "pay-self", "%player%", args[0]);
                return true;
            }
            try {
                double amount = Double.parseDouble(args[1]);
                // A non-number throws NumberFormatException, and zero or a negative amount throws
                // here. Both land in the catch, so "abc" and "-5" each get invalid-amount.
                if (amount <= 0) throw new Exception();
                // The cap is checked before any money moves. For example, with a max of 1000, a
                // target holding 990 and a payment of 20, the total is 1010, so the payment is
                // refused and the sender keeps their money.
                if (plugin.getBalance(target.getUniqueId()) + amount > maxBalance) {
                    msg(player, "max-balance-reached");
                    return true;
                }
                // The target is credited only when the debit succeeds, so a failed takeBalance
                // leaves both balances unchanged.
                if (plugin.takeBalance(player.getUniqueId(), amount)) {
                    plugin.addBalance(target.getUniqueId(), amount);
                    msg(player, "pay-success-sender", "%player%", target.getName(), "%amount%", plugin.format(amount), "%symbol%", symbol);
                    msg(target, "pay-success-receiver", "%player%", player.getName(), "%amount%", plugin.format(amount), "%symbol%", symbol);
                } else { msg(player, "insufficient-funds"); }
            } catch (Exception e) { msg(player, "invalid-amount"); }
            return true;
        }

        if (label.equalsIgnoreCase("eco")) {
            if (!sender.hasPermission("ecomanager.admin")) {
                msg(sender, "no-permission");
                return true;
            }

            // RELOAD COMMAND
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                plugin.reloadPlugin();
                msg(sender, "reload-success");
                return true;
            }

            if (args.length < 3) return false;
            // The lookup is by name, so targets who are offline can still be changed.
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
            try {
                double amount = Double.parseDouble(args[2]);
                // The action is lowercased, so "ADD" and "add" behave the same.
                String action = args[0].toLowerCase();
                if (action.equals("add")) {
                    plugin.addBalance(target.getUniqueId(), amount);
                    msg(sender, "admin-add", "%player%", target.getName(), "%amount%", plugin.format(amount), "%symbol%", symbol);
                } else if (action.equals("take")) {
                    if (plugin.takeBalance(target.getUniqueId(), amount)) {
                        msg(sender, "admin-take", "%player%", target.getName(), "%amount%", plugin.format(amount), "%symbol%", symbol);
                    } else { msg(sender, "insufficient-funds"); }
                } else if (action.equals("set")) {
                    plugin.setBalance(target.getUniqueId(), amount);
                    msg(sender, "admin-set", "%player%", target.getName(), "%amount%", plugin.format(amount), "%symbol%", symbol);
                }
            } catch (Exception e) { msg(sender, "invalid-amount"); }
            return true;
        }

        if (label.equalsIgnoreCase("balancetop") || label.equalsIgnoreCase("baltop")) {
            sender.sendMessage(translate(plugin.getConfig().getString("messages.baltop-header", "&6--- Top Balances ---")));
            // Entries are sorted by balance from highest to lowest and the first ten are kept.
            // With balances 50, 300 and 120, the order is 300, 120, 50.
            plugin.getAllBalances().entrySet().stream()
                    .sorted(Map.Entry.<java.util.UUID, Double>comparingByValue().reversed())
                    .limit(10)
                    .forEach(entry -> {
                        OfflinePlayer op = Bukkit.getOfflinePlayer(entry.getKey());
                        // This line uses the short format and puts the symbol after the amount,
                        // without going through a message template.
                        sender.sendMessage(ChatColor.GOLD + op.getName() + ": " + ChatColor.WHITE + plugin.formatShort(entry.getValue()) + symbol);
                    });
            return true;
        }
        // Returning true for an unmatched label keeps Bukkit from printing usage text.
        return true;
    }

    /**
     * The replacements are placeholder and value pairs. A message that is missing or set to an
     * empty string sends nothing, so a server can turn a message off in its config.
     */
    private void msg(CommandSender s, String path, String... replacements) {
        String msg = EcoManager.getInstance().getConfig().getString("messages." + path, "");
        if (msg.isEmpty()) return;
        // For example, "Sent %amount%" with the pair "%amount%", "5" becomes "Sent 5". The prefix
        // is added before translate, so its colour codes are converted too.
        for (int i = 0; i < replacements.length; i += 2) msg = msg.replace(replacements[i], replacements[i + 1]);
        s.sendMessage(translate(EcoManager.getInstance().getConfig().getString("messages.prefix", "") + msg));
    }

    private String translate(String s) { return ChatColor.translateAlternateColorCodes('&', s); }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Completion checks the command's registered name rather than the alias.
        if (command.getName().equalsIgnoreCase("eco") && sender.hasPermission("ecomanager.admin")) {
            // Suggestions are filtered by prefix, so typing "s" offers only "set".
            if (args.length == 1) return Arrays.asList("add", "take", "set", "reload").stream().filter(s -> s.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
            // Returning null lets Bukkit suggest online player names.
            if (args.length == 2 && !args[0].equalsIgnoreCase("reload")) return null;
        }
        if (command.getName().equalsIgnoreCase("pay") || command.getName().equalsIgnoreCase("balance")) {
            if (args.length == 1) return null;
        }
        // An empty list turns off suggestions for every other argument.
        return Collections.emptyList();
    }
}
