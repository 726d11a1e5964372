// Stand-in for Bukkit's OfflinePlayer, with an offline-mode UUID.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OfflinePlayer {
    private final String name;

    public OfflinePlayer(String name) { this.name = name; }

    public String getName() { return name; }
    /**
     * Memory only and empty at start; Bukkit keeps bans on disk.
     */
    public boolean isBanned() { return Bukkit.server.banned.contains(getUniqueId()); }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void setBanned(boolean banned) {
        if (banned) {
            Bukkit.server.banned.add(getUniqueId());
        } else {
            Bukkit.server.banned.remove(getUniqueId());
        }
    }
}
