/* Runs the plug-in on the stand-in server with LuckPerms, as a user would, and counts what each sees. */
package wp.jaina;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each test builds its own server in a fresh temporary folder and checks the exact number of log
 * lines that contain a given text.
 */
class WelcomerPlusTest {

    @TempDir
    File folder;
    StandInServer server;

    /** Writes config.yml with (text, replacement) pairs applied, starts, ticks once, runs the lines. */
    void start(String[] edits, String... lines) throws Exception {
        // Written before the server starts, so saveDefaultConfig finds a file there and leaves the
        // edited one in place.
        Path config = folder.toPath().resolve("plugins/WelcomerPlus/config.yml");
        String text = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
        // Edits are flat pairs: every occurrence of edits[i] becomes edits[i + 1], so an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < edits.length; i += 2) {
            text = text.replace(edits[i], edits[i + 1]);
        }
        Files.createDirectories(config.getParent());
        Files.writeString(config, text);
        // LuckPerms is present, so the plugin finds a permission plugin and stays enabled.
        server = new StandInServer(folder, "LuckPerms");
        run(1);
        run(0, lines);
    }

    void start(String... lines) throws Exception { start(new String[0], lines); }

    /**
     * All lines run before any tick, so several joins start together and their delayed work counts
     * from the same tick.
     */
    void run(int ticks, String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    void saw(long times, String... parts) {
        for (String part : parts) {
            // The count must match exactly, so a line shown twice fails just as a missing one
            // does.
            assertEquals(times, server.log.stream().filter(line -> line.contains(part)).count(), part);
        }
    }

    @Test
    void startHooksStopsAndWithoutPermissionPluginDisables() throws Exception {
        start();
        server.stop();
        saw(1, "uploaded successfully. ( Version: 1.1.5 )", "Hooked into LuckPerms!", "CONSOLE: [WelcomerPlus] The plugin and files have been saved.");
        saw(0, "No permission plugin found");
        server = new StandInServer(new File(folder, "bare"));
        run(0, "wp");
        // The plugin disabled itself, so PluginCommand rejects wp; the config file still exists,
        // so it was saved before the disable.
        saw(1, "No permission plugin found", "CONSOLE: Cannot execute command 'wp'");
        assertEquals(true, new File(folder, "bare/plugins/WelcomerPlus/config.yml").exists());
    }

    @Test
    void updateCheckNotifiesStaffOnly() throws Exception {
        server = new StandInServer(folder, "LuckPerms");
        // The update URL cannot be reached here, so the warning is logged and no click line
        // reaches any player.
        run(41, "join Alice op");
        saw(1, "log: [WARNING] [WelcomerPlus] Could not check for updates!", "latest version", "Alice: [+] Alice");
        saw(0, "[click");
        String[] answer = {"1.1.5"};
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(answer[0].getBytes());
            exchange.close();
        });
        http.start();
        String unreachable = System.setProperty("welcomerplus.update-url", "http://127.0.0.1:" + http.getAddress().getPort());
        try {
            start();
            saw(1, "You are running the latest version!");
            answer[0] = "9.9.9";
            // Alice is op and Cara holds the notify node; Bob holds neither.
            start("join Alice op", "join Bob", "join Cara welcomerplus.notify");
            saw(1, "CONSOLE: [WelcomerPlus] There is a new version available. (9.9.9)");
            // Nothing appears after 39 ticks and both notices appear on the 40th, so the notice to
            // staff waits 40 ticks after the join.
            run(39);
            saw(0, "[click");
            run(1);
            saw(1, "Alice: [WelcomerPlus] There is a new version available. (9.9.9) [click: https://www.spigotmc.org/resources/97149/]", "Cara: [WelcomerPlus] There");
            saw(2, "[click");
        } finally {
            http.stop(0);
            System.setProperty("welcomerplus.update-url", unreachable);
        }
    }

    @Test
    void helpForConsoleAndPlayers() throws Exception {
        start("wp", "wp bogus", "join Bob", "as Bob wp", "join Cara welcomerplus.commands.help", "as Cara wp bogus");
        // Bob lacks the help node, so he gets the no-permission message instead of the help lines.
        saw(1, "CONSOLE:  - /wp reload", "CONSOLE: [WelcomerPlus] Unknown argument.", "Bob: [WelcomerPlus] You don't", "Cara:  - /wp reload");
        saw(0, "Bob:  - /wp");
    }

    @Test
    void reloadReadsTheEditedFileAndNeedsTheNode() throws Exception {
        start("join Bob", "as Bob wp reload", "quit Bob");
        Path config = folder.toPath().resolve("plugins/WelcomerPlus/config.yml");
        // The file changes on disk after start, so the new texts can appear only if reload reads
        // it again; the join text becomes "[+] hi 1 online".
        Files.writeString(config, Files.readString(config).replace("The config has been reloaded.", "Fresh!").replace("&7%player% &8(&a", "hi "));
        run(0, "wp reload", "join Bob");
        saw(1, "Bob: [WelcomerPlus] You don't", "CONSOLE: [WelcomerPlus] Fresh!", "CONSOLE: [+] hi 1 online");
    }

    @Test
    void aboutShowsDescriptionWithoutUsageLine() throws Exception {
        start("join Alice op", "as Alice wp about", "join Bob", "as Bob wp about");
        saw(1, "Alice: ===== About WelcomerPlus =====", "Alice: Version: 1.1.5", "Alice: Authors: Jaina", "Bob: [WelcomerPlus] You don't");
        // PluginCommand sends the usage only when the executor returns false, so its absence shows
        // that about returned true.
        saw(0, "/wp [reload|about]", "Bob: Version");
    }

    @Test
    void joinQuitAndTitleForFirstAndLaterJoins() throws Exception {
        start("join Alice", "join Bob", "quit Alice", "join Alice");
        // Bob is the second player ever seen, hence #2; Alice's second join is not a first join.
        saw(1, "Alice: [+] Bob joined for the first time! (player #2)", "CONSOLE: [-] Alice (1 online)", "Bob: [+] Alice (2 online)");
        saw(1, "Alice: title: Welcome! / Enjoy your first visit, Alice", "Alice: title: Welcome back / Alice");
        // The pair matches both the join and quit sections, so both messages turn off and Dan gets
        // no default message either.
        start(new String[] {"enabled: true\n  message", "enabled: false\n  message"}, "join Dan", "quit Dan");
        saw(0, "] Dan", "Dan joined the game", "Dan left the game");
    }

    @Test
    void motdAfterItsDelayWithCentredLine() throws Exception {
        start(new String[] {"&a&lWelcome to the server", "&a&lWelcome"}, "join Alice");
        // The MOTD is due 20 ticks after the join: nothing at 19, all lines at 20.
        run(19);
        saw(0, "Players who ever joined");
        run(1);
        saw(1, "Alice: " + " ".repeat(24) + "Welcome", "Alice: Hello Alice, there are 1 players online.", "Alice: Players who ever joined: 1");
    }

    @Test
    void fireworkTypeColoursAndPermission() throws Exception {
        start("join Alice");
        saw(1, "world: firework BALL_LARGE #55FF55 #5555FF");
        // Turns the firework permission requirement on, so only Cara, who holds the node, gets a
        // firework.
        start(new String[] {"enabled: false # only", "enabled: true # only"}, "join Bob", "join Cara welcomerplus.firework");
        saw(1, "world: firework");
        // Also empties the quoted node value, so no firework is spawned and the plugin logs a
        // message about it.
        start(new String[] {"enabled: false # only", "enabled: true # only", "\"firework\"", "\"\""}, "join Dan");
        saw(0, "world: firework");
        saw(1, "firework permit is enabled");
    }

    @Test
    void soundsToThePlayerOrToEveryone() throws Exception {
        start("join Alice", "join Bob", "quit Bob");
        // The join sound goes only to the joiner, while Bob's quit sound reaches both Alice and
        // Bob.
        saw(1, "Alice: sound: entity.player.levelup", "Alice: sound: block.note_block.bass", "Bob: sound: block.note_block.bass");
    }

    @Test
    void joinAndQuitCommandsRunFromConsole() throws Exception {
        start(new String[] {"join: []", "join: [\"say hi %player%\"]", "quit: []", "quit: [\"say bye %player%\"]"}, "join Alice", "quit Alice");
        saw(1, "CONSOLE: runs /say hi Alice", "CONSOLE: runs /say bye Alice");
    }
}
