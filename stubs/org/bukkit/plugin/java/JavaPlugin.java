// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private File configFile;
    private YamlConfiguration config;

    public void init(File dataFolder) { configFile = new File(dataFolder, "config.yml"); }

    public void onEnable() {}

    public YamlConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        // A missing or unreadable file throws here, while Bukkit falls back to an empty config
        // plus jar defaults.
        try { config = new YamlConfiguration(new Yaml().load(Files.readString(configFile.toPath()))); }
        catch (IOException e) { throw new RuntimeException(e); }
    }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        try { if (!configFile.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath()); }
        catch (IOException e) { throw new RuntimeException(e); }
    }

    public Command getCommand(String name) { return Bukkit.getPluginCommand(name); }
}
