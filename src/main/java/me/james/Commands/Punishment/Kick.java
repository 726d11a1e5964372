/*
 * Handles /kick by disconnecting an online player with the given reason and announcing it to the
 * server. An offline or unknown name only gets a reply to the sender, and nothing is stored.
 */
package me.james.Commands.Punishment;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Kick implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        CommandSender p = sender;

        if (cmd.getName().equalsIgnoreCase("kick")) {
            if (p.hasPermission("common.kick")) {
                // Needs a name and a reason; every word after the name is the reason.
                if (args.length < 2) {
                    p.sendMessage("§7Invalid arguments. Use §6/kick <playerName> <reason>§7.");
                } else {
                    // Matches only players who are online, so an absent name falls to the reply
                    // below.
                    Player targetPlayer = Bukkit.getPlayer(args[0]);
                    String reason = String.join(" ", Arrays.copyOfRange(args, 1, args.length));

                    if (targetPlayer != null) {
                        targetPlayer.kickPlayer("§cDisconnected\n\n§6Kicked\n§7You were kicked for §e" + reason + "§7.");
                        // Uses the resolved player's name, which can differ from the typed
                        // argument, for example in letter case.
                        Bukkit.getServer().broadcastMessage("§6" + targetPlayer.getName() + " §7was kicked for §e" + reason);
                    } else {
                        p.sendMessage("§7That player isn't online!");
                    }
                }
            }else{
                p.sendMessage("§cYou do not have permission to perform this command.");
            }
        }
            // Always true, so Bukkit never shows the usage text, even after the invalid-argument
            // reply.
            return true;
        }
    }
