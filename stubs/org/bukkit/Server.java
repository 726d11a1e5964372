// Stand-in for a Bukkit server: loads the plugin from plugin.yml and runs a console session.
package org.bukkit;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
    final Map<String, Player> online = new HashMap<>();
    final Map<String, OfflinePlayer> seen = new HashMap<>();
    final Set<UUID> banned = new HashSet<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    @SuppressWarnings("unchecked")
    Server() throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, properties) -> commands.put(name,
                new Command(name, properties == null ? "/" + name : properties.getOrDefault("usage", "/" + name))));
        // Creates the plugin by reflection and calls onEnable straight away, whereas Bukkit loads
        // it with a plugin class loader and calls onLoad before onEnable.
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(Path.of("plugins", (String) yml.get("name")));
        plugin.onEnable();
    }

    public void broadcastMessage(String message) { print("broadcast", message); }
    public PluginManager getPluginManager() { return pluginManager; }
    public Command getPluginCommand(String name) { return commands.get(name); }
    public void sendMessage(String message) { print("to console", message); }
    public boolean hasPermission(String permission) { return true; }
    public String getName() { return "CONSOLE"; }

    public void print(String head, String text) {
        System.out.println("[" + head + "] " + text.replaceAll("§.", ""));
    }

    public void disconnect(Player player, String how, String message) {
        online.remove(player.getName().toLowerCase());
        print(player.getName() + " " + how, message);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            String[] words = line.trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            Player player = Bukkit.getPlayer(words[0]);
            CommandSender sender = words[0].equals("console") ? server : player;
            String[] rest = Arrays.copyOfRange(words, 2, words.length);
            if (words[0].equals("join")) {
                Player joined = new Player(words[1], Arrays.asList(rest));
                server.seen.put(words[1].toLowerCase(), joined);
                PlayerLoginEvent event = new PlayerLoginEvent(joined);
                if (joined.isBanned()) {
                    event.disallow(PlayerLoginEvent.Result.KICK_BANNED, "You are banned from this server.");
                }
                server.pluginManager.callEvent(event);
                if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
                    server.online.put(words[1].toLowerCase(), joined);
                } else {
                    server.disconnect(joined, "refused", event.getKickMessage());
                }
            } else if (sender == null) {
                server.print(words[0], "is not online");
            } else if (words[1].startsWith("/")) {
                Command command = server.getPluginCommand(words[1].substring(1).toLowerCase());
                if (command == null) {
                    sender.sendMessage("Unknown command.");
                } else {
                    command.execute(sender, words[1].substring(1), rest);
                }
            } else if (player != null) {
                // Fired on the calling thread, whereas Bukkit usually fires this event
                // asynchronously from the chat thread.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, line.trim().substring(words[0].length()).trim());
                server.pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // Always formats the line as the name in angle brackets followed by the
                    // message, whereas Bukkit applies the event's format, which listeners can
                    // change.
                    server.broadcastMessage("<" + player.getName() + "> " + event.getMessage());
                }
            }
        }
    }
}
