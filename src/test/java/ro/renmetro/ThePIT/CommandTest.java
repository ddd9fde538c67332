/*
 * Runs the /thepit subcommands as chat lines and checks the replies, sounds, stored files and
 * later stats for help, stats, the three gold commands, reload, setspawn and setkit. Each test
 * starts from a new temporary folder, so no gold, stats or spawn carry over between tests.
 */
package ro.renmetro.ThePIT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ro.renmetro.ThePIT.PitServer.has;
import static ro.renmetro.ThePIT.PitServer.hasNot;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {

    @TempDir
    File dir;

    PitServer pit;

    @BeforeEach
    void start() throws Exception {
        pit = new PitServer(dir);
        // Alice is opped and Bob is not; the permission checks below rely on that split.
        pit.run("join Alice", "op Alice", "join Bob");
    }

    /**
     * Counts literal occurrences: the part is quoted so its brackets are not read as regex, and
     * limit -1 keeps a trailing match; "a(b)a(b)" with "(b)" splits into three pieces, giving 2.
     */
    private static int count(String output, String part) {
        return output.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void helpListsEveryCommandForAdminsAndShopAndStatsForOthers() throws Exception {
        String admin = pit.run("say Alice /thepit help");
        // An op sees seven clickable help lines and a plain player two.
        assertEquals(7, count(admin, "(click: /thepit "));
        has(admin, "[Alice] §b● §f/thepit reload (hover: §7Reloads the config.) (click: /thepit reload)",
                "§f/thepit setkit (hover: §7Saves your inventory as the default kit.) (click: /thepit setkit)");
        String player = pit.run("say Bob /thepit help");
        assertEquals(2, count(player, "(click: /thepit "));
        has(player, "(click: /thepit shop)", "(click: /thepit stats)");
    }

    @Test
    void statsShowsKillsDeathsAndGold() throws Exception {
        // setgold 70 plus the 10 gold for the kill gives 80.
        String stats = pit.run("say Alice /thepit setgold Bob 70", "hit Bob Alice 20", "say Bob /thepit stats");
        has(stats, "[Bob] §8[§bThePIT§8] §7» §fYour stats", "[Bob] §b● §fKills: §b1", "[Bob] §b● §fDeaths: §b0",
                "[Bob] §b● §fGold: §680");
    }

    @Test
    void goldCommandsChangeGoldAndSendTheirMessages() throws Exception {
        has(pit.run("say Alice /thepit addgold Bob 50"), "[Bob] §8[§bThePIT§8] §7» §aYou received §650 gold §afrom §bAlice§a.");
        // Giving gold to yourself has its own wording.
        has(pit.run("say Alice /thepit addgold Alice 5"), "[Alice] §8[§bThePIT§8] §7» §aYou added §65 gold §ato yourself.");
        has(pit.run("say Alice /thepit setgold Bob 70"), "[Alice] §8[§bThePIT§8] §7» §aThe gold of §bBob §ais now §670§a.");
        // The setgold value is already in stats.yml when the command returns.
        has(pit.file("stats.yml"), "Gold: 70");
        // removegold: the target's gold must cover the amount; the sender's own (5) plays no part.
        has(pit.run("say Alice /thepit removegold Bob 30"), "[Alice] §8[§bThePIT§8] §7» §aYou removed §630 gold §afrom §bBob§a.");
        // Bob now has 40, so removing 41 is refused and his gold stays 40.
        has(pit.run("say Alice /thepit removegold Bob 41"), "[Alice] §8[§bThePIT§8] §7» §cGold cannot be changed now.");
        pit.run("say Alice /thepit setgold Alice 100");
        // Alice had 100; taking 60 leaves 40, with the wording for yourself.
        has(pit.run("say Alice /thepit removegold Alice 60"), "§aYou removed §660 gold §afrom yourself.");
        has(pit.run("say Bob /thepit stats", "say Alice /thepit stats"), "[Bob] §b● §fGold: §640", "[Alice] §b● §fGold: §640");
    }

    @Test
    void goldCommandsAnswerUsageNoPermsOfflineAndNonNumbers() throws Exception {
        for (String cmd : new String[] {"addgold", "setgold", "removegold"}) {
            String usage = "[Alice] §8[§bThePIT§8] §7» Usage §b/thepit " + cmd + " <player> ";
            has(pit.run("say Alice /thepit " + cmd + " Bob"), usage);
            has(pit.run("say Alice /thepit " + cmd + " Bob ten"), usage);
            // Without op or the node, Bob is refused each gold command.
            has(pit.run("say Bob /thepit " + cmd + " Alice 5"), "[Bob] §8[§bThePIT§8] §7» §cYou do not have permission to do that.");
        }
        // setgold parses the amount before it looks for the target.
        has(pit.run("say Alice /thepit addgold Nobody 5"), "[Alice] §8[§bThePIT§8] §7» §cThat player is not online.");
        has(pit.run("say Alice /thepit setgold Nobody 5"), "§cThat player is not online.");
        has(pit.run("say Alice /thepit removegold Nobody 5"), "§cThat player is not online.");
        // With the permission node alone, Bob may give gold.
        has(pit.run("perm Bob thepit.addgold", "say Bob /thepit addgold Alice 5"), "[Alice] §8[§bThePIT§8] §7» §aYou received §65 gold");
        // Alice's gold is exactly 5, so none of the refused commands above changed it.
        has(pit.run("say Alice /thepit stats"), "[Alice] §b● §fGold: §65");
    }

    @Test
    void reloadReadsAnEditedConfigWithThePermissionOnly() throws Exception {
        File config = new File(pit.data, "config.yml");
        String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        // The file is edited on disk, past pit.config, so only a reload can pick up the change.
        Files.write(config.toPath(), text.replace("You do not have permission to do that.", "Not for you.").getBytes("UTF-8"));
        // Bob's refusal still uses the old wording, because the edit is not read until a reload.
        has(pit.run("say Bob /thepit reload"), "§cYou do not have permission to do that.", "[Bob] sound: ANVIL_BREAK");
        has(pit.run("say Alice /thepit reload"), "[Alice] §8[§bThePIT§8] §7» §aThe config was reloaded.",
                "[Alice] sound: FIREWORK_LAUNCH");
        // After Alice's reload, the same refusal uses the edited text.
        has(pit.run("say Bob /thepit reload"), "[Bob] §8[§bThePIT§8] §7» §cNot for you.");
    }

    @Test
    void setspawnKeepsThePlaceForLaterJoins() throws Exception {
        has(pit.run("say Bob /thepit setspawn"), "§cYou do not have permission to do that.");
        has(pit.run("move Alice 3 70 4", "say Alice /thepit setspawn"), "[Alice] §8[§bThePIT§8] §7» §aThe spawn was set.");
        // The spawn is kept in spawn.yml as doubles plus the world name.
        has(pit.file("spawn.yml"), "x: 3.0", "y: 70.0", "z: 4.0", "world: world");
        String join = pit.run("join Carol");
        has(join, "[Carol] teleport: world 3 70 4");
        // Once a spawn exists, a joining player gets no missing-spawn warning.
        hasNot(join, "No spawn is set yet");
    }

    @Test
    void setkitGivesLaterJoinsAndRespawnsThatKit() throws Exception {
        // 250 gold buys exactly the sword in slot 10 (100) and the boots in slot 16 (150).
        pit.run("say Alice /thepit setgold Alice 250", "say Alice /thepit shop", "click Alice 10",
                "say Alice /thepit shop", "click Alice 16", "say Alice /thepit setspawn");
        has(pit.run("say Alice /thepit setkit"), "[Alice] §8[§bThePIT§8] §7» §aThe default kit was set.");
        has(pit.file("default-kit.yml"), "DIAMOND_SWORD", "DIAMOND_BOOTS");
        String kit = pit.run("join Carol", "show Carol");
        has(kit, "slot 0: DIAMOND_SWORD x1", "armour boots: DIAMOND_BOOTS x1");
        // The saved kit is handed out again at respawn, 60 ticks after the death.
        has(pit.run("hurt Carol LAVA 20", "tick 60", "show Carol"), "slot 0: DIAMOND_SWORD x1", "armour boots: DIAMOND_BOOTS x1");
    }
}
