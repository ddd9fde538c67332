/*
 * Checks what a join sets up, the repeating sidebar task kept for each player, and the sidebar's
 * lines world by world. All of it is read from the show output and the scheduler of the running
 * PitServer.
 */
package ro.renmetro.ThePIT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ro.renmetro.ThePIT.PitServer.has;
import static ro.renmetro.ThePIT.PitServer.hasNot;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SidebarTest {

    @TempDir
    File dir;

    @Test
    void aJoinClearsTheInventoryAndSetsThePlayerUp() throws Exception {
        PitServer pit = new PitServer(dir);
        // These lines run before the plug-in starts, so Alice's stone, creative mode and kick
        // happen without it.
        pit.server.runLine("join Alice");
        pit.server.getPlayer("Alice").getInventory().addItem(new org.bukkit.inventory.ItemStack(org.bukkit.Material.STONE));
        pit.server.getPlayer("Alice").setGameMode(org.bukkit.GameMode.CREATIVE);
        pit.server.getPlayer("Alice").kickPlayer("again");
        // The first pit.run starts the plug-in, so this join is the one it handles.
        String join = pit.run("join Alice", "tick", "show Alice");
        has(join, "[Alice] §8[§bThePIT§8] §7» §cNo spawn is set yet: an admin must run /thepit setspawn.",
                "gamemode SURVIVAL", "sidebar: §b§lTHE PIT");
        hasNot(join, "slot 0", "Could not pass");
        // The join writes a stats.yml entry with Alice's name.
        assertTrue(pit.file("stats.yml").contains("Name: Alice"));
        // The new player's streak starts at 0, so five kills announce the milestone.
        pit.run("join Bob");
        has(pit.run("hit Alice Bob 20", "hit Alice Bob 20", "hit Alice Bob 20", "hit Alice Bob 20", "hit Alice Bob 20"),
                "STEAK! §7of §c5 §7kills by §bAlice");
    }

    @Test
    void eachPlayerKeepsOneSidebarTaskWhileOnline() throws Exception {
        PitServer pit = new PitServer(dir);
        pit.run("join Alice", "join Bob", "join Carol", "tick");
        // After a tick there is one pending task per online player.
        assertEquals(3, pit.server.getScheduler().getPendingTasks().size());
        // Without a spawn the void kicks Carol: her task ends with the respawn timer, a join starts it again.
        pit.run("hurt Carol VOID 4", "tick 80");
        assertEquals(2, pit.server.getScheduler().getPendingTasks().size());
        pit.run("join Carol", "tick");
        // Rejoining starts one new task, bringing the count back to three.
        assertEquals(3, pit.server.getScheduler().getPendingTasks().size());
    }

    @Test
    void theSidebarFillsItsLinesInListedWorldsOnly() throws Exception {
        PitServer pit = new PitServer(dir);
        String board = pit.run("join Alice", "op Alice", "say Alice /thepit setgold Alice 42", "tick", "show Alice");
        // The date line comes straight after the title, formatted dd/MM/yyyy for today.
        has(board, "sidebar: §b§lTHE PIT\nsidebar line: §7" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                "\nsidebar line: §fLevel: §b0", "\nsidebar line: §fKills: §b0", "\nsidebar line: §fGold: §642",
                "\nsidebar line: §fStatus: §aidling");
        String nether = pit.run("move Alice 0 64 0 world_nether", "tick 20", "show Alice");
        has(nether, "sidebar: §b§lTHE PIT");
        // In a world the plug-in does not list, the title stays but no lines are filled.
        hasNot(nether, "sidebar line");
    }
}
