/*
 * Checks what the plug-in does on start-up. Each test builds a PitServer in a JUnit temporary
 * folder and changes its config or server before start(). It then looks for wanted and unwanted
 * lines in the start log and in the output of later console lines. Two tests cover the update
 * check: one sends HTTPS through a proxy on a closed port, and the other sets the static
 * PitServer.latest and restores it in finally, so other tests still see 0.9.
 */
package ro.renmetro.ThePIT;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static ro.renmetro.ThePIT.PitServer.has;
import static ro.renmetro.ThePIT.PitServer.hasNot;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    File dir;

    @Test
    void enablingSetsUpFilesWorldsAndTheCommand() throws Exception {
        PitServer pit = new PitServer(dir);
        pit.config.set("worlds", Arrays.asList("world", "nowhere"));
        // Sent to the server directly before start(), so Alice is already online when the plug-in
        // is enabled.
        pit.server.runLine("join Alice");
        String log = pit.start();
        has(log, "|         ThePIT v0.9           |", "[ThePIT] Loading support for v1_8_R3 Spigot version.",
                "[ThePIT] Invalid world in config: nowhere", "[ThePIT] Done! (Took ");
        hasNot(log, "Current version", "Could not pass");
        assertTrue(new File(pit.data, "stats.yml").exists() && new File(pit.data, "default-kit.yml").exists());
        // Alice was online before the plug-in: she gets a sidebar all the same.
        has(pit.run("tick", "show Alice"), "sidebar: §b§lTHE PIT");
        has(pit.run("weather world rain"), "weather in world: clear");

        has(pit.run("say Alice /thepit"), "[Alice] §8[§bThePIT§8] §7» §fYou are using §bThePIT §fversion §b0.9",
                "[Alice] Commands: §b/thepit help");
        String console = pit.run("thepit");
        has(console, "§cOnly players can use this command.");
        hasNot(console, "You are using");
    }

    @Test
    void aFreshStartWritesTheBundledConfigAndSurvivesAnUnreachableUpdateAddress() throws Exception {
        // The bundled Update-URL is asked through a proxy on a closed loopback port, so nothing
        // leaves this machine and the check fails as an unreachable address does.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            PitServer pit = new PitServer(dir);
            // With no prepared config and no config.yml on disk, the config.yml checked below can
            // only have been written by the plug-in itself.
            pit.config = null;
            new File(pit.data, "config.yml").delete();
            String log = pit.start();
            has(log, "[ThePIT] Done!");
            hasNot(log, "Current version");
            has(pit.file("config.yml"), "storage-type: file", "Update-URL: 'https://");
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    void theUpdateCheckLogsOnlyAnotherVersion() throws Exception {
        PitServer.latest = "1.0";
        try {
            has(new PitServer(new File(dir, "a")).start(), "[ThePIT] You're using version: v0.9 Current version: 1.0");
        } finally {
            PitServer.latest = "0.9";
        }
        hasNot(new PitServer(new File(dir, "b")).start(), "Current version");
    }
}
