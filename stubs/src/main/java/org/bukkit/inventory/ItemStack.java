// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }

	/** A copy of the meta (a fresh one when none is set); null for AIR. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) { return null; }
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null || meta.isEmpty() ? null : meta.clone();
		return true;
	}

	@Override
	public ItemStack clone() {
		ItemStack c = new ItemStack(type, amount);
		c.meta = meta == null ? null : meta.clone();
		return c;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStack)) { return false; }
		ItemStack s = (ItemStack) o;
		return type == s.type && amount == s.amount && java.util.Objects.equals(meta, s.meta);
	}

	@Override
	public int hashCode() { return java.util.Objects.hash(type, amount, meta); }

	/** MATERIAL xAMOUNT, then "NAME" when named, then lore: a / b when it has lore. */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(type + " x" + amount);
		if (meta != null && meta.hasDisplayName()) { b.append(" \"").append(meta.getDisplayName()).append('"'); }
		if (meta != null && meta.hasLore()) { b.append(" lore: ").append(String.join(" / ", meta.getLore())); }
		return b.toString();
	}
}
