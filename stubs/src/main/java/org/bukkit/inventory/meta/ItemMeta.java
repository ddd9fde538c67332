// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.inventory.meta;

import java.util.*;

/**
 * Unlike Bukkit, where ItemMeta is an interface the server implements, this stub is a plain class
 * holding just a display name and lore.
 */
public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;

	public boolean hasDisplayName() { return displayName != null; }

	/** null when unnamed. */
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public boolean hasLore() { return lore != null && !lore.isEmpty(); }

	/** A copy, or null when there is none. */
	public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
	public boolean isEmpty() { return displayName == null && !hasLore(); }

	@Override
	public ItemMeta clone() {
		ItemMeta c = new ItemMeta();
		c.displayName = displayName;
		c.setLore(lore);
		return c;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) o).displayName)
				&& Objects.equals(hasLore() ? lore : null, ((ItemMeta) o).hasLore() ? ((ItemMeta) o).lore : null);
	}

	@Override
	public int hashCode() { return Objects.hash(displayName, hasLore() ? lore : null); }
}
