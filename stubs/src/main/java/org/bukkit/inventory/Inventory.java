// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** Slots hold copies of what is put in; empty slots are null. */
public class Inventory {
	private final InventoryHolder holder;
	private final String title;
	protected final ItemStack[] slots;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		this.slots = new ItemStack[size];
	}

	/** The title. */
	public String getName() { return title; }
	public int getSize() { return slots.length; }
	public InventoryHolder getHolder() { return holder; }
	public ItemStack getItem(int slot) { return slots[slot]; }
	public void setItem(int slot, ItemStack item) { slots[slot] = copy(item); }
	public ItemStack[] getContents() { return slots.clone(); }

	public void setContents(ItemStack[] items) {
		if (items.length > slots.length) {
			throw new IllegalArgumentException("Invalid inventory size; expected " + slots.length + " or less");
		}
		for (int i = 0; i < slots.length; i++) {
			slots[i] = i < items.length ? copy(items[i]) : null;
		}
	}

	/** Each item goes into the first empty slot; what finds none comes back, keyed by its argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			int free = firstEmpty();
			if (free < 0) {
				left.put(i, items[i]);
			} else {
				slots[free] = copy(items[i]);
			}
		}
		return left;
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) { return i; }
		}
		return -1;
	}

	public void clear() { java.util.Arrays.fill(slots, null); }
	static ItemStack copy(ItemStack item) { return item == null || item.getType() == Material.AIR ? null : item.clone(); }
}
