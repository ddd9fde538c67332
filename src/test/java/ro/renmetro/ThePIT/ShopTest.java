/*
 * Opens the shop for an opped Alice who starts with 120 gold, and checks the items offered, their
 * lore and prices, what a purchase takes and gives, and what a refused purchase leaves unchanged.
 */
package ro.renmetro.ThePIT;

import static ro.renmetro.ThePIT.PitServer.has;
import static ro.renmetro.ThePIT.PitServer.hasNot;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopTest {

    @TempDir
    File dir;

    PitServer pit;

    @BeforeEach
    void start() throws Exception {
        pit = new PitServer(dir);
        pit.run("join Alice", "op Alice", "say Alice /thepit setgold Alice 120");
    }

    @Test
    void theShopShowsItsFiveItemsAndWhetherEachIsAffordable() throws Exception {
        String shop = pit.run("say Alice /thepit shop", "show Alice");
        // With 120 gold only the 100g sword reads as affordable; the 250g chestplate and 150g
        // boots do not.
        has(shop, "[Alice] opened inventory: §8Shop (27 slots)", "[Alice] sound: CHEST_OPEN", "open: §8Shop",
                "open slot 10: DIAMOND_SWORD x1 \"§cDiamond Sword\" lore:  / §7§oLost on death. / §7Cost: §6100g / §aPurchase with §6100 gold.",
                "open slot 11: OBSIDIAN x8 \"§cObsidian\"", "open slot 12: ARROW x32 \"§cArrow\"",
                "open slot 15: DIAMOND_CHESTPLATE x1 \"§cDiamond Chestplate\" lore: §7Auto-equips on buy! /  / §7§oLost on death. / §7Cost: §6250g / §cNo enough gold.",
                "open slot 16: DIAMOND_BOOTS x1 \"§cDiamond Boots\"", "§7Cost: §6150g / §cNo enough gold.");
    }

    @Test
    void buyingTakesThePriceAndGivesTheItem() throws Exception {
        String bought = pit.run("say Alice /thepit shop", "click Alice 11", "show Alice");
        has(bought, "[Alice] closed inventory", "[Alice] sound: ORB_PICKUP", "[Alice] title: §aPurchased! | subtitle:  | 10/40/10",
                "slot 0: OBSIDIAN x8");
        hasNot(bought, "cursor:", "open: ");
        // 120 minus 80 is 40, so the obsidian costs 40.
        has(pit.run("say Alice /thepit stats"), "Gold: §680");
        pit.run("say Alice /thepit setgold Alice 1000");
        for (int slot : new int[] {10, 12, 15, 16}) {
            pit.run("say Alice /thepit shop", "click Alice " + slot);
        }
        // 1000 minus 400 is 600, which is 100 for the sword, 250 for the chestplate, 150 for the
        // boots and 100 for the arrows; the armour lands in its armour slots, so the sword takes
        // slot 1 after the obsidian.
        has(pit.run("show Alice", "say Alice /thepit stats"), "slot 1: DIAMOND_SWORD x1", "slot 2: ARROW x32",
                "armour chestplate: DIAMOND_CHESTPLATE x1", "armour boots: DIAMOND_BOOTS x1", "Gold: §6400");
    }

    @Test
    void tooLittleGoldChangesNothingAndNoClickMovesAnItem() throws Exception {
        String refused = pit.run("say Alice /thepit shop", "click Alice 15", "show Alice");
        has(refused, "[Alice] sound: ANVIL_BREAK", "[Alice] title: §cNot enough gold! | subtitle:  | 10/40/10");
        // The trailing newline matches only an owned-item line, not the shop's slot line, which
        // goes on with the item name.
        hasNot(refused, "DIAMOND_CHESTPLATE x1\n", "armour", "cursor:");
        has(pit.run("say Alice /thepit stats"), "Gold: §6120");
        // Clicks on the empty slots 13 and 0 leave nothing on the cursor.
        hasNot(pit.run("say Alice /thepit shop", "click Alice 13", "click Alice 0"), "cursor:");
    }
}
