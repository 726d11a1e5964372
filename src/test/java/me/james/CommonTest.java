/*
 * Runs the whole plugin end to end on the stub server. Each test feeds console lines such as "join
 * <name> <permissions>", "<sender> /<command> <args>" or "<player> <chat>" to standard input. It
 * then captures what Server.main prints and checks those lines and the YAML that the plugin saves
 * under plugins/Common. The MuteChat.globalMute flag and the config file outlive a session, so run
 * resets both before each one.
 */
package me.james;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import me.james.Commands.Chat.MuteChat;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class CommonTest {
    private static final Path CONFIG = Path.of("plugins/Common/config.yml");
    /**
     * Only the month, the day and a comma are compared, for example "3:7, " on 7 March; the rest
     * of the stored date is never checked.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("M:d, "));
    private String out;

    private void run(String... lines) throws Exception {
        Files.deleteIfExists(CONFIG);
        // This static flag survives between tests in one JVM, so a test that ends muted would
        // silence the next one.
        MuteChat.globalMute = false;
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(printed, true));
        try {
            Server.main(null);
        } finally {
            System.setOut(console);
        }
        out = printed.toString();
        // Command.execute prints the usage when an executor returns false, and the default usage
        // is a slash plus the command name. A "] /" line therefore means some command was rejected
        // as misused.
        assertFalse(out.contains("] /"), out);
    }

    private void printed(String text) {
        assertTrue(out.contains(text), out);
    }

    private Object stored(String name, String key) throws Exception {
        Map<?, ?> config = new Yaml().load(Files.readString(CONFIG));
        // Sections are keyed by the player's UUID string. Bukkit.getOfflinePlayer still works here
        // because the last session's server stays in the static field.
        return ((Map<?, ?>) config.get(Bukkit.getOfflinePlayer(name).getUniqueId().toString())).get(key);
    }

    @Test
    void startSetsEveryExecutor() throws Exception {
        run("join Bob", "Bob /mutechat", "Bob /ban Carol spam", "Bob /kick Carol spam");
        // Three denials split the output into four pieces, one per command, so every executor must
        // have been set.
        assertEquals(4, out.split("\\[to Bob\\] You do not have permission").length, out);
    }

    @Test
    void muteChatToggles() throws Exception {
        run("join Alice common.mutechat", "Alice /mutechat", "console /mutechat");
        printed("[broadcast] The chat was muted by Alice.\n[broadcast] The chat was unmuted.\n");
    }

    @Test
    void mutedChatNeedsTheBypass() throws Exception {
        // Only Carol holds the bypass permission, so her message gets through while Bob's is
        // refused until Alice unmutes.
        run("join Alice common.mutechat", "join Bob", "join Carol globalmute.bypass",
                "Alice /mutechat", "Bob hi", "Carol hello", "Alice /mutechat", "Bob hello");
        printed("[to Bob] Chat is currently muted!\n[broadcast] <Carol> hello\n");
        assertFalse(out.contains("<Bob> hi"), out);
        printed("<Bob> hello");
    }

    @Test
    void banKicksStoresAndBroadcasts() throws Exception {
        // Dave never joins, so this checks that bans of offline players are also stored and
        // broadcast.
        run("join Alice common.ban", "join Bob", "Alice /ban Bob griefing at spawn", "Alice /ban Dave cheating");
        printed("[Bob kicked] Disconnected\n\n[---");
        printed("You were banned for griefing at spawn on " + TODAY);
        printed("[broadcast] Bob was banned for griefing at spawn.\n");
        printed("[broadcast] Dave was banned for cheating.\n");
        assertEquals("griefing at spawn", stored("Bob", "BanReason"));
        assertTrue(stored("Bob", "BanDate").toString().startsWith(TODAY));
        assertEquals(true, stored("Dave", "Banned"));
    }

    @Test
    void bannedLoginShowsTheStoredBan() throws Exception {
        // Dave is banned before he ever joins, so the refusal text must come from what the plugin
        // saved.
        run("console /ban Dave cheating", "join Dave");
        printed("You were banned for cheating on " + TODAY);
    }

    @Test
    void kickDisconnectsAndBroadcasts() throws Exception {
        run("join Bob", "console /kick Bob spamming the chat");
        printed("[Bob kicked] Disconnected\n\nKicked\nYou were kicked for spamming the chat.\n[broadcast] Bob was kicked for spamming the chat\n");
    }

    @Test
    void misusedCommandsAreToldOff() throws Exception {
        run("join Alice common.ban common.kick", "Alice /ban Bob", "Alice /kick Bob", "Alice /kick Zed spam");
        printed("[to Alice] Invalid arguments. Use /ban <playerName> <reason>\n");
        printed("[to Alice] Invalid arguments. Use /kick <playerName> <reason>.\n");
        printed("[to Alice] That player isn't online!");
    }
}
