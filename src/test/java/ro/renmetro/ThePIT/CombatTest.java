/*
 * Drives a fresh PitServer per test through console lines such as join, hit, hurt and tick, and
 * checks the printed output for health bars, fighting status, kill and death rewards, streak
 * milestones, the respawn wait and level-up titles. Config switches are changed by saving
 * pit.config to the data folder and then running /thepit reload.
 */
package ro.renmetro.ThePIT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ro.renmetro.ThePIT.PitServer.has;
import static ro.renmetro.ThePIT.PitServer.hasNot;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CombatTest {

    @TempDir
    File dir;

    PitServer pit;

    @BeforeEach
    void start() throws Exception {
        pit = new PitServer(dir);
    }

    @Test
    void aHitMarksBothFightingAndShowsTheAttackerTheHealthBar() throws Exception {
        pit.run("join Alice", "op Alice", "join Bob");
        String hit = pit.run("hit Bob Alice 5", "hit Bob Alice 1", "tick 20", "show Alice", "show Bob");
        // Util.sendHealthBar inserts §7 at heart index 15 when health is 15, so this bar is 15 red
        // hearts followed by 5 grey ones.
        has(hit, "[Bob] action bar: §bAlice §c❤❤❤❤❤❤❤❤❤❤❤❤❤❤❤§7❤❤❤❤❤", "sidebar line: §fStatus: §cfighting");
        hasNot(hit, "Status: §aidling");
        // Fighting still shows 20 ticks after the hits and has given way to idling once 90 more
        // ticks have passed.
        has(pit.run("tick 90", "show Alice"), "sidebar line: §fStatus: §aidling");
        pit.config.set("ActionBar-Enable", false);
        pit.config.save(new File(pit.data, "config.yml"));
        // With ActionBar-Enable false after the reload, a hit sends no action bar at all.
        hasNot(pit.run("say Alice /thepit reload", "hit Bob Alice 1"), "action bar");
    }

    @Test
    void aKillPaysTheKillerAndCountsTheDeath() throws Exception {
        pit.run("join Alice", "join Bob");
        pit.server.getPlayer("Alice").getInventory().addItem(new org.bukkit.inventory.ItemStack(org.bukkit.Material.ARROW, 5));
        String kill = pit.run("hit Bob Alice 20", "show Bob");
        // 10 xp from level 0 spends 7 on reaching level 1 and leaves 3 of the 9 that level 1
        // needs, which prints as exp 0.333.
        has(kill, "[Bob] action bar: §aYou killed §bAlice", "[Bob] sound: ORB_PICKUP",
                "[Bob] §8[§bThePIT§8] §7» §aYou killed §bAlice§a: §6+10 gold§a, §b+10 xp§a.",
                "[Alice] §8[§bThePIT§8] §7» §bBob §7killed §bAlice §7for §610 gold§7.",
                "[Bob] §8[§bThePIT§8] §7» §bBob §7killed §bAlice §7for §610 gold§7.",
                "level 1 exp 0.333", "effect REGENERATION 100 0");
        // The five arrows given to Alice must not be dropped when she dies.
        hasNot(kill, "dropped");
        has(pit.run("say Bob /thepit stats", "say Alice /thepit stats"), "[Bob] §b● §fKills: §b1", "[Bob] §b● §fGold: §610",
                "[Alice] §b● §fDeaths: §b1", "[Alice] §b● §fGold: §60");
    }

    @Test
    void streaksAnnounceTheirMilestonesAndEndAtDeath() throws Exception {
        pit.run("join Alice", "join Bob");
        String streak = "STEAK! §7of §c5 §7kills by §bBob";
        String kills = pit.run("hit Bob Alice 20", "hit Bob Alice 20", "hit Bob Alice 20", "hit Bob Alice 20");
        hasNot(kills, "STEAK!");
        // Alice ends Bob's streak of 4; five more kills reach the milestone, a sixth does not.
        kills = pit.run("hit Alice Bob 20", "hit Bob Alice 20", "hit Bob Alice 20", "hit Bob Alice 20", "hit Bob Alice 20");
        hasNot(kills, "STEAK!");
        kills = pit.run("hit Bob Alice 20");
        // The milestone reaches both online players, not only the one on the streak.
        has(kills, "[Alice] §c§l" + streak, "[Bob] §c§l" + streak);
        // A sixth kill passes the milestone without a new message.
        hasNot(pit.run("hit Bob Alice 20"), "STEAK!");
    }

    @Test
    void aDeathWithoutKillerCountsAndSaysDeathMessage() throws Exception {
        pit.run("join Alice", "join Bob");
        String death = pit.run("hurt Alice LAVA 20", "say Alice /thepit stats");
        has(death, "[Bob] §8[§bThePIT§8] §7» §bAlice §7died.", "[Alice] §8[§bThePIT§8] §7» §bAlice §7died.",
                "[Alice] §b● §fDeaths: §b1");
        // Without a killer, the plug-in's own "died" line is the only death wording.
        hasNot(death, "killed", "was slain");
    }

    @Test
    void respawnWaitsThreeSecondsInSpectatorThenReturnsToSpawnWithTheKit() throws Exception {
        pit.run("join Admin", "op Admin", "move Admin 3 70 4", "say Admin /thepit setspawn", "join Alice");
        pit.run("hurt Alice LAVA 20");
        String waiting = pit.run("tick 59", "show Alice");
        // split with limit -1 keeps a trailing empty piece, so pieces minus one counts each title;
        // three titles fit into the first 59 ticks.
        assertEquals(3, waiting.split("\\[Alice\\] title: §cYou died! \\| subtitle:  \\| 0/25/0", -1).length - 1, waiting);
        has(waiting, "gamemode SPECTATOR");
        // No teleport yet: the return comes only on the sixtieth tick, checked next.
        hasNot(waiting, "teleport");
        String back = pit.run("tick", "show Alice");
        has(back, "[Alice] sound: ORB_PICKUP", "[Alice] teleport: world 3 70 4", "gamemode SURVIVAL", "effect BLINDNESS");
    }

    @Test
    void aLevelGainedShowsTheLevelUpTitle() throws Exception {
        pit.run("join Alice", "op Alice", "join Bob");
        String level = pit.run("hit Bob Alice 20");
        has(level, "[Bob] title: §bLevel up! | subtitle: §70 ➠ §b1 | 10/40/10", "[Bob] sound: LEVEL_UP");
        pit.config.set("Title-Enable", false);
        pit.config.save(new File(pit.data, "config.yml"));
        // Title-Enable false silences the level-up sound as well, though level 2 is still reached.
        String quiet = pit.run("say Alice /thepit reload", "hit Bob Alice 20", "show Bob");
        has(quiet, "level 2");
        hasNot(quiet, "Level up!", "LEVEL_UP");
    }
}
