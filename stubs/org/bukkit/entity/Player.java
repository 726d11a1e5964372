// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
    private final List<String> permissions;

    public Player(String name, List<String> permissions) {
        super(name);
        this.permissions = permissions;
    }

    /**
     * Only listed names count, whereas Bukkit also grants ops and defaults.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }
    public void sendMessage(String message) { Bukkit.getServer().print("to " + getName(), message); }
    public void kickPlayer(String message) { Bukkit.getServer().disconnect(this, "kicked", message); }
}
