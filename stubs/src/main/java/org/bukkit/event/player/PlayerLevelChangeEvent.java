// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLevelChangeEvent extends PlayerEvent {
	private final int oldLevel, newLevel;

	public PlayerLevelChangeEvent(Player who, int oldLevel, int newLevel) {
		super(who);
		this.oldLevel = oldLevel;
		this.newLevel = newLevel;
	}

	public int getOldLevel() { return oldLevel; }
	public int getNewLevel() { return newLevel; }
}
