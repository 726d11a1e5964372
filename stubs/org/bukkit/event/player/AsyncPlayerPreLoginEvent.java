// Stand-in for Bukkit's AsyncPlayerPreLoginEvent: only its Result.
package org.bukkit.event.player;

public class AsyncPlayerPreLoginEvent {
    public enum Result { KICK_BANNED }
}
