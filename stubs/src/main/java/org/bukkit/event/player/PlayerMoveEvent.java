// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
	private final Location to;
	private boolean cancelled;

	public PlayerMoveEvent(Player player, Location from, Location to) {
		super(player);
		this.to = to;
	}

	public Location getTo() { return to; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
