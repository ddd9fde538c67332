// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** 36 slots plus armour, kept in the order boots, leggings, chestplate, helmet. */
public class PlayerInventory extends Inventory {
	private final ItemStack[] armour = new ItemStack[4];

	public PlayerInventory(HumanEntity owner) { super(owner, 36, "container.inventory"); }

	@Override
	public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }
	public ItemStack[] getArmorContents() { return armour.clone(); }

	public void setArmorContents(ItemStack[] items) {
		for (int i = 0; i < 4; i++) {
			armour[i] = items != null && i < items.length ? copy(items[i]) : null;
		}
	}

	public void setBoots(ItemStack item) { armour[0] = copy(item); }
	public void setChestplate(ItemStack item) { armour[2] = copy(item); }

	/** Empties the slots and the armour. */
	@Override
	public void clear() {
		super.clear();
		java.util.Arrays.fill(armour, null);
	}
}
