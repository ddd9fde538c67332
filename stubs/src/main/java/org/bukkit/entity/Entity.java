// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	private final EntityType type;
	private final UUID uuid;
	protected Location location;
	protected Vector velocity = new Vector();
	private boolean removed;

	public Entity(EntityType type, Location location) { this(type, location, UUID.randomUUID()); }

	protected Entity(EntityType type, Location location, UUID uuid) {
		this.type = type;
		this.location = location.clone();
		this.uuid = uuid;
	}

	public EntityType getType() { return type; }
	public UUID getUniqueId() { return uuid; }
	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }

	public boolean teleport(Location to) {
		if (to.getWorld() == null) { throw new IllegalArgumentException("location has no world"); }
		location = to.clone();
		tell("teleport: " + location);
		return true;
	}

	/** Stand-in: where the server puts an entity that walked (no teleport). */
	public void setLocation(Location to) { location = to.clone(); }
	public Vector getVelocity() { return velocity.clone(); }

	public void setVelocity(Vector v) {
		velocity = v.clone();
		tell("velocity: " + velocity);
	}

	public void remove() { removed = true; }
	public boolean isValid() { return !removed; }

	/** Stand-in: what the entity's client is shown; only players print it. */
	protected void tell(String line) { }
}
