// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.entity;

import org.bukkit.Location;

/** An item lying on the ground. */
public class Item extends Entity {
	public Item(Location location) {
		super(EntityType.DROPPED_ITEM, location);
	}
}
