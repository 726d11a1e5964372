/*
 * Bans players by name, records each ban's reason and time in the plugin config under the player's
 * UUID, and shows that record on later login attempts. onCommand kicks an online target first and
 * then calls the Player overload of banPlayer, while an offline target goes through the
 * OfflinePlayer overload. Both overloads write the same three keys, save, mark the player banned
 * and broadcast. onLogin reads those keys back to build the disconnect screen.
 */
package me.james.Commands.Punishment;

import java.util.Arrays;
import java.util.Calendar;

import me.james.Common;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class Ban implements CommandExecutor, Listener {
    /**
     * Supplies the config that banPlayer writes and onLogin reads.
     */
    private Common plugin;

    public Ban(Common plugin) {
        this.plugin = plugin;
    }

    public void banPlayer(Player p, String reason) {
        Calendar c = Calendar.getInstance();

        try {
            // Keys take the form "<uuid>.Banned", "<uuid>.BanReason" and "<uuid>.BanDate", so each
            // player has one section and a new ban overwrites the previous values.
            plugin.getConfig().set(p.getUniqueId() + ".Banned", true);
            plugin.saveConfig();
            plugin.getConfig().set(p.getUniqueId() + ".BanReason", reason);
            plugin.saveConfig();
            // Fields are not padded. For example, 5 March at 14:07 gives "3:5, 14:7 PM".
            plugin.getConfig().set(p.getUniqueId() + ".BanDate",
                    (c.get(c.MONTH) + 1) + ":" + c.get(c.DAY_OF_MONTH) + ", "
                            + c.get(c.HOUR_OF_DAY) + ":" + c.get(c.MINUTE) + (c.get(c.AM_PM) == 0 ? " AM" : " PM"));
            plugin.saveConfig();
        }catch (NullPointerException e) {
            // A NullPointerException in the block above is only printed, and setBanned and the
            // broadcast below still run.
            e.printStackTrace();
        }

        p.setBanned(true);

        Bukkit.getServer().broadcastMessage("§6" + p.getName() + " §7was banned for §e" + reason + "§7.");
    }

    /**
     * Same steps as the Player overload, for targets who are not online, and nobody is kicked
     * here.
     */
    public void banPlayer(OfflinePlayer p, String reason) {
        Calendar c = Calendar.getInstance();

        try {
            plugin.getConfig().set(p.getUniqueId() + ".Banned", true);
            plugin.saveConfig();
            plugin.getConfig().set(p.getUniqueId() + ".BanReason", reason);
            plugin.saveConfig();
            plugin.getConfig().set(p.getUniqueId() + ".BanDate",
                    (c.get(c.MONTH) + 1) + ":" + c.get(c.DAY_OF_MONTH) + ", "
                            + c.get(c.HOUR_OF_DAY) + ":" + c.get(c.MINUTE) + (c.get(c.AM_PM) == 0 ? " AM" : " PM"));
            plugin.saveConfig();
        }catch (NullPointerException e) {
            e.printStackTrace();
        }

        p.setBanned(true);
        Bukkit.getServer().broadcastMessage("§6" + p.getName() + " §7was banned for §e" + reason + "§7.");
    }

    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        CommandSender p = sender;

        if (cmd.getName().equalsIgnoreCase("ban")) {
            if (p.hasPermission("common.ban")) {
                // Every word after the player's name is the reason.
                if (args.length < 2) {
                    p.sendMessage("§7Invalid arguments. Use §6/ban <playerName> <reason>");
                } else {
                    Calendar c = Calendar.getInstance();

                    // Returns only an online player. A null result sends the name to the offline
                    // lookup instead.
                    Player targetPlayer = Bukkit.getPlayer(args[0]);
                    String reason = String.join(" ", Arrays.copyOfRange(args, 1, args.length));

                    // Built separately for the kick screen, so it can differ by a minute from the
                    // date banPlayer stores if the clock rolls over between the two reads.
                    String date = (c.get(c.MONTH) + 1) + ":" + c.get(c.DAY_OF_MONTH) + ", "
                            + c.get(c.HOUR_OF_DAY) + ":" + c.get(c.MINUTE) + (c.get(c.AM_PM) == 0 ? " AM" : " PM");

                    if (targetPlayer != null) {
                        // The kick comes before banPlayer, so this screen uses the local reason
                        // and date rather than values read from the config.
                        targetPlayer.kickPlayer("§cDisconnected\n\n§6§m[--------------------[§r §eBanned §6§m]--------------------]\n\n§7You were banned for §e" + reason + " §7on §6" + date + " EST§7.\n§cIf you believe this was an error, please contact a staff member.\n§6§m[-----------------------------------------------]");
                        banPlayer(targetPlayer, reason);
                    } else {
                        // The ban is recorded under whatever UUID this lookup returns for the
                        // typed name.
                        OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(args[0]);
                        banPlayer(offlineTarget, reason);
                    }
                }
            } else {
                p.sendMessage("§cYou do not have permission to perform this command.");
            }
        }
        return true;
    }


    @SuppressWarnings("deprecation")
    @EventHandler
    public void onLogin(PlayerLoginEvent e) {
        Player p = e.getPlayer();

        // Read before the checks. With no stored entry, getString gives null and the message shows
        // the text "null".
        String reason = plugin.getConfig().getString(p.getUniqueId() + ".BanReason");
        String date = plugin.getConfig().getString(p.getUniqueId() + ".BanDate");

        // When the server has already refused the login as banned, this keeps that result but
        // swaps in the stored reason and date.
        if (e.getResult().equals(PlayerLoginEvent.Result.KICK_BANNED)) {
            try {
                e.disallow(PlayerLoginEvent.Result.KICK_BANNED,
                        "§cDisconnected\n\n§6§m[--------------------[§r §eBanned §6§m]--------------------]\n\n§7You were banned for §e" + reason + " §7on §6" + date + " EST§7.\n§cIf you believe this was an error, please contact a staff member.\n§6§m[-----------------------------------------------]"
                );
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }

        if (p.isBanned()) {
            try {
                // Covers a banned player whose result was not KICK_BANNED. Only the message text
                // is set here, not the result.
                e.setKickMessage("§cDisconnected\n\n§6§m[--------------------[§r §eBanned §6§m]--------------------]\n\n§7You were banned for §e" + reason + " §7on §6" + date + " EST§7.\n§cIf you believe this was an error, please contact a staff member.\n§6§m[-----------------------------------------------]");
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
    }
}
