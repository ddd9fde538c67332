// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
	public Projectile(EntityType type, Location location) {
		super(type, location);
	}
}
