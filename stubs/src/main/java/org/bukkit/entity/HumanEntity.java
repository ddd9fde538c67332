// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.*;

public class HumanEntity extends LivingEntity implements InventoryHolder {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private GameMode gameMode = GameMode.SURVIVAL;
	private Inventory open;
	private ItemStack cursor;

	protected HumanEntity(String name, Location location, UUID uuid) {
		super(EntityType.PLAYER, location, uuid);
		this.name = name;
	}

	public String getName() { return name; }
	public PlayerInventory getInventory() { return inventory; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode mode) { gameMode = mode; }

	/**
	 * This returns nothing, unlike Bukkit, which returns an InventoryView.
	 */
	public void openInventory(Inventory inv) {
		open = inv;
		tell("opened inventory: " + inv.getName() + " (" + inv.getSize() + " slots)");
	}

	/**
	 * No InventoryCloseEvent is fired here, unlike Bukkit.
	 */
	public void closeInventory() {
		if (open != null) {
			open = null;
			tell("closed inventory");
		}
	}

	/** The inventory shown on top, or null when none is open. */
	public Inventory getOpenInventory() { return open; }
	public ItemStack getItemOnCursor() { return cursor; }
	public void setItemOnCursor(ItemStack item) { cursor = item; }
}
