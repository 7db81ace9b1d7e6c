/*
 * Tests the QuickSleep plugin by driving the stub server with console lines and checking what it
 * prints and what it writes to config.yml. start redirects System.out into the shared buffer and
 * loads the plugin from target/classes into a new server whose plugin folder is the temporary
 * directory. It returns the config path and must run before send. send clears the buffer, runs
 * each line in order and returns only what those lines printed.
 */
package fr.calnotro.quicksleep;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Bukkit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuickSleepTest {

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Bukkit server;

    private Path start() throws Exception {
        System.setOut(new PrintStream(out, true, UTF_8));
        server = new Bukkit(plugins.getRoot(), new File("target/classes"));
        return plugins.getRoot().toPath().resolve("QuickSleep/config.yml");
    }

    private String send(String... lines) throws Exception {
        out.reset();
        for (String line : lines) server.run(line);
        return out.toString(UTF_8);
    }

    @Test
    public void enableWritesTheDefaultConfigOnce() throws Exception {
        Path config = start();
        assertEquals("language: none\n", Files.readString(config));
        Files.writeString(config, "language: en\n");
        // A second start over the same folder acts as a restart: the edited file survives, so the
        // default is copied only when the file is absent.
        start();
        assertEquals("language: en\n", Files.readString(config));
    }

    @Test
    public void sleepSkipsTheNight() throws Exception {
        start();
        send("quicksleep language fr", "join Sam", "weather thunder", "bed Sam");
        // Going to bed at tick 0 gives no output after 39 ticks. On the 40th tick the broadcast
        // appears twice, once on the console and once prefixed for Sam, and the world then shows
        // its reset state.
        assertEquals("", send("tick 39"));
        String line = "§b[QuickSleep] §fSam dort, la nuit passe !\n";
        assertEquals(line + "to Sam: " + line + "time 1000, storm false, thunder false\n", send("tick 1", "world"));
    }

    @Test
    public void refusedBedOrEarlyWakeChangesNothingAndNoLanguageReminds() throws Exception {
        start();
        // The OK bed at tick 20 comes due at tick 60, which falls inside the final tick 40. It
        // still prints nothing because Sam woke first.
        assertEquals("", send("join Sam", "bed Sam NOT_SAFE", "tick 20", "bed Sam", "tick 20", "wake Sam", "tick 40"));
        assertTrue(send("bed Sam", "tick 40").contains("Language not selected"));
    }

    @Test
    public void joinPromptsOnlyOperatorsWithNoLanguage() throws Exception {
        start();
        assertEquals("", send("join Sam"));
        assertTrue(send("join Alex op").contains("Alex: §fplease select your language."));
        send("quicksleep language fr");
        assertEquals("", send("join Max op"));
    }

    @Test
    public void commandsAnswerSaveAndReload() throws Exception {
        Path config = start();
        assertTrue(send("quicksleep help").contains("§7/quicksleep reload"));
        assertEquals("§bQuickSleep §7v1.0.0\n§cUsage: /quicksleep language <fr|en>\n§cAvailable languages: fr, en\n"
                + "§cUnknown subcommand. Use /quicksleep help\n",
                send("quicksleep version", "quicksleep language", "quicksleep language de", "quicksleep nope"));
        send("quicksleep language fr");
        assertEquals("language: fr\n", Files.readString(config));
        Files.writeString(config, "language: en\n");
        // The plugin last saved fr, yet the message comes out in English, so reload must reread
        // the hand-edited file.
        assertTrue(send("quicksleep reload", "join Sam", "bed Sam", "tick 40").contains("Sam is sleeping"));
    }
}
