// Stand-in for Bukkit, with a console server that runs the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
    private static final Map<String, Player> players = new TreeMap<>();
    private static final Map<UUID, OfflinePlayer> seen = new HashMap<>();
    private static final Map<String, Command> commands = new HashMap<>();

    /**
     * Exact case-insensitive match only; Bukkit's getPlayer also accepts a name prefix.
     */
    public static Player getPlayer(String name) { return players.get(name.toLowerCase()); }

    public static OfflinePlayer getOfflinePlayer(String name) {
        OfflinePlayer player = new OfflinePlayer(name);
        seen.put(player.getUniqueId(), player);
        return player;
    }

    /**
     * Gives null for ids not first looked up by name; Bukkit always returns an OfflinePlayer.
     */
    public static OfflinePlayer getOfflinePlayer(UUID id) { return seen.get(id); }

    public static Command getPluginCommand(String name) { return commands.get(name); }

    /**
     * Bukkit has no such entry point. This one enables the plug-in named in plugin.yml, then runs
     * each stdin line as a command.
     */
    public static void main(String[] args) throws Exception {
        for (String name : args) {
            players.put(name.toLowerCase(), new Player(name));
            getOfflinePlayer(name);
        }
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, info) -> {
            Command command = new Command(name, (String) info.get("usage"));
            commands.put(name, command);
            for (String alias : (List<String>) info.getOrDefault("aliases", List.of())) commands.put(alias, command);
        });
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File("plugins", (String) description.get("name")));
        plugin.onEnable();

        CommandSender console = new CommandSender() {
            public void sendMessage(String message) { System.out.println("[Console] " + message); }

            public boolean hasPermission(String permission) { return true; }
        };
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = (line + " ").split(" ", -1);
            CommandSender sender = words[0].equalsIgnoreCase("console") ? console : getPlayer(words[0]);
            if (words[1].equals("papi")) {
                String[] placeholder = words[2].split("_", 2);
                PlaceholderExpansion expansion = PlaceholderExpansion.registered;
                System.out.println(placeholder[0].equals(expansion.getIdentifier()) ? expansion.onRequest(getOfflinePlayer(words[0]), placeholder[1]) : null);
                continue;
            }
            int at = words[1].equals("tab") ? 2 : 1;
            String label = words[at].toLowerCase();
            Command command = commands.get(label);
            if (sender == null || command == null) {
                System.out.println("Unknown: " + line);
                continue;
            }
            String[] rest = Arrays.copyOfRange(words, at + 1, words.length - 1);
            if (at == 1) command.execute(sender, label, rest);
            else System.out.println(Objects.requireNonNullElse(command.tabComplete(sender, label, rest), players.values().stream().map(Player::getName).toList()));
        }
    }
}
