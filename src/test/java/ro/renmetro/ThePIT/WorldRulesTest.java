package ro.renmetro.ThePIT;

import static ro.renmetro.ThePIT.PitServer.has;
import static ro.renmetro.ThePIT.PitServer.hasNot;

import java.io.File;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldRulesTest {

    @TempDir
    File dir;

    @Test
    void aSlimeBlockUnderfootLaunchesAlongTheLook() throws Exception {
        PitServer pit = new PitServer(dir);
        pit.run("join Alice", "setblock world 0 63 0 SLIME_BLOCK");
        // The first move starts from the spawn, 0.5 64 0.5, straight above the slime block at 0 63
        // 0. The second starts at 0.5 64 1.5, above 0 63 1, which is air, so it must give no
        // launch.
        has(pit.run("move Alice 0.5 64 1.5"), "[Alice] velocity: 0 0.2 5", "[Alice] sound: FIREWORK_TWINKLE");
        hasNot(pit.run("move Alice 0.5 64 2.5"), "velocity", "FIREWORK_TWINKLE");
    }

    @Test
    void pickupsChatAndArrowsFollowTheirSwitches() throws Exception {
        PitServer pit = new PitServer(dir);
        String on = pit.run("join Alice", "join Bob", "pickup Alice STONE 3", "say Alice hello", "say Alice 100% sure",
                "shoot Alice", "show Alice");
        has(on, "Alice did not pick up STONE", "[Bob] §7[0] §fAlice §8» §7hello", "[Bob] §7[0] §fAlice §8» §7100% sure", "arrow removed");
        // No slot lines from show means the stone never reached Alice's inventory.
        hasNot(on, "slot 0");

        PitServer off = new PitServer(new File(dir, "off"));
        for (String key : new String[] {"Disable-Pickup-Items", "Chat-Enable", "Remove-Arrow"}) {
            off.config.set(key, false);
        }
        has(off.run("join Alice", "join Bob", "pickup Alice STONE 3", "say Alice hello", "shoot Alice"),
                "[Alice] picked up STONE x3", "[Bob] <Alice> hello", "arrow still there");
    }

    @Test
    void listedWorldsKeepWeatherHungerFallsExplosionsAndCreaturesAway() throws Exception {
        PitServer pit = new PitServer(dir);
        pit.run("join Alice", "join Bob", "move Bob 0 64 0 world_nether");
        // Health 20 means the 6 fall damage was cancelled, and food 20 means the change to 5 was
        // refused.
        has(pit.run("weather world rain", "hunger Alice 5", "hurt Alice FALL 6", "explode world", "spawnmob world ZOMBIE", "show Alice"),
                "weather in world: clear", "health 20 food 20", "no blocks broke", "ZOMBIE did not spawn");
        has(pit.run("weather world_nether rain", "hunger Bob 5", "hurt Bob FALL 6", "explode world_nether",
                "spawnmob world_nether ZOMBIE", "show Bob"),
                "weather in world_nether: rain", "health 14 food 5", "blocks broke", "ZOMBIE spawned");
    }

    @Test
    void anEmptyWorldListSwitchesThoseRulesOff() throws Exception {
        PitServer pit = new PitServer(dir);
        pit.config.set("worlds", Collections.emptyList());
        // Health 10 is 20 less 6 from the fall and 4 from the void, so with no listed world the
        // void hit is plain damage, with no teleport or kick.
        has(pit.run("join Alice", "weather world rain", "hunger Alice 5", "hurt Alice FALL 6", "explode world",
                "spawnmob world ZOMBIE", "hurt Alice VOID 4", "tick", "show Alice"),
                "weather in world: rain", "health 10 food 5", "blocks broke", "ZOMBIE spawned");
    }

    @Test
    void theVoidSendsToTheSpawnOrWithoutOneKillsAndKicks() throws Exception {
        PitServer pit = new PitServer(dir);
        pit.run("join Alice", "join Bob");
        // With no spawn set, the void hit kills and kicks Alice. show then finds no Alice online,
        // and after she rejoins her stats count the death.
        String kicked = pit.run("hurt Alice VOID 4", "show Alice", "join Alice", "say Alice /thepit stats");
        has(kicked, "[Bob] §8[§bThePIT§8] §7» §bAlice §7died.",
                "[Alice] kicked: §8[§bThePIT§8] §7» §cYou fell into the void and no spawn is set.",
                "No player Alice online", "[Alice] §b● §fDeaths: §b1");
        // Bob, once op, sets the spawn where he stands (3 70 4), and Alice is moved far below it
        // before the next void hit.
        pit.run("op Bob", "move Bob 3 70 4", "say Bob /thepit setspawn", "move Alice 0 -70 0");
        String saved = pit.run("hurt Alice VOID 4");
        has(saved, "[Alice] teleport: world 3 70 4");
        hasNot(saved, "kicked", "died");
    }
}
