/*
 * Toggles a server-wide chat mute with /mutechat and, while the mute is on, cancels chat from
 * players who lack the bypass permission. The command and the chat listener share only the static
 * flag.
 */
package me.james.Commands.Chat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class MuteChat implements CommandExecutor, Listener {
    /**
     * Volatile because chat events run off the main thread while the command writes the flag, so
     * each chat check sees the latest toggle.
     */
    public static volatile boolean globalMute = false;

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();

        if (globalMute) {
            if (!p.hasPermission("globalmute.bypass")) {
                // Cancelling stops the message from reaching anyone, and only the sender gets the
                // notice.
                e.setCancelled(true);
                p.sendMessage("§cChat is currently muted!");
            }
        }
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        CommandSender p = sender;

        if (cmd.getName().equalsIgnoreCase("mutechat")) {
            if (p.hasPermission("common.mutechat")) {
                if (globalMute == false) {
                    globalMute = true;
                    Bukkit.getServer().broadcastMessage("§7The chat was §emuted §7by §6" + p.getName() + "§7.");
                } else if (globalMute == true) {
                    globalMute = false;
                    Bukkit.getServer().broadcastMessage("§7The chat was §eunmuted§7.");
                }
            } else {
                p.sendMessage("§cYou do not have permission to perform this command.");
            }
        }
        // Every path returns true, so Bukkit never prints the command's usage text.
        return true;
    }
}
