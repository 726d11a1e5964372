// Stand-in for Bukkit's static entry point.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    /**
     * Whole names only; Bukkit also matches prefixes.
     */
    public static Player getPlayer(String name) { return server.online.get(name.toLowerCase()); }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.seen.getOrDefault(name.toLowerCase(), new OfflinePlayer(name));
    }
}
