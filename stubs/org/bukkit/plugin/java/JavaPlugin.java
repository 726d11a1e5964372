// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private Path dataFolder;
    private FileConfiguration config;

    public void init(Path dataFolder) { this.dataFolder = dataFolder; }
    public void onEnable() {}
    public Server getServer() { return Bukkit.getServer(); }
    public Command getCommand(String name) { return getServer().getPluginCommand(name); }
    public void saveConfig() { getConfig().save(); }

    public FileConfiguration getConfig() {
        if (config == null) {
            // No defaults come from the jar's config.yml, whereas Bukkit's getConfig merges them
            // in.
            config = new FileConfiguration(dataFolder.resolve("config.yml"));
        }
        return config;
    }
}
