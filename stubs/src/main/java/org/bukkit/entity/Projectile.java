// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
	private final LivingEntity shooter;

	public Projectile(EntityType type, Location location, LivingEntity shooter) {
		super(type, location);
		this.shooter = shooter;
	}

	public LivingEntity getShooter() { return shooter; }
}
