// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.scoreboard;

public enum DisplaySlot {
	BELOW_NAME, PLAYER_LIST, SIDEBAR
}
