// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
	private final HumanEntity who;
	private final Inventory inventory;
	private final int slot;
	private boolean cancelled;

	public InventoryClickEvent(HumanEntity who, Inventory inventory, int slot) {
		this.who = who;
		this.inventory = inventory;
		this.slot = slot;
	}

	public HumanEntity getWhoClicked() { return who; }
	public Inventory getInventory() { return inventory; }
	/**
	 * Reads the given inventory at slot directly, where Bukkit reads a raw slot across the whole
	 * view.
	 */
	public ItemStack getCurrentItem() { return inventory.getItem(slot); }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
