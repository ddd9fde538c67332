// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
	private boolean cancelled;

	public CreatureSpawnEvent(LivingEntity entity) { super(entity); }

	@Override
	public LivingEntity getEntity() { return (LivingEntity) entity; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
