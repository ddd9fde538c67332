// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;

public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {
	private int level;
	private boolean cancelled;

	public FoodLevelChangeEvent(HumanEntity what, int level) {
		super(what);
		this.level = level;
	}

	@Override
	public HumanEntity getEntity() { return (HumanEntity) entity; }
	public int getFoodLevel() { return level; }
	/**
	 * Any value is stored here, unlike Bukkit, which clamps it to 0..20.
	 */
	public void setFoodLevel(int level) { this.level = level; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
