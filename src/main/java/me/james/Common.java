/*
 * Hooks the plugin's three commands to their executors when the server enables it. The same
 * MuteChat and Ban objects are also registered for events, so each one's command code and listener
 * code share one instance.
 */
package me.james;

import me.james.Commands.Chat.MuteChat;
import me.james.Commands.Punishment.Ban;
import me.james.Commands.Punishment.Kick;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: sets the command executors and registers the listeners.
 */
public class Common extends JavaPlugin {

    @Override
    public void onEnable() {
        MuteChat muteChat = new MuteChat();
        Ban ban = new Ban(this);

        getCommand("mutechat").setExecutor(muteChat);
        getCommand("ban").setExecutor(ban);
        getCommand("kick").setExecutor(new Kick());

        getServer().getPluginManager().registerEvents(muteChat, this);
        getServer().getPluginManager().registerEvents(ban, this);
    }
}
