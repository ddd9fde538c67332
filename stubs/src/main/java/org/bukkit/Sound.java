// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit;

/** Sound names of a 1.8 server. */
public enum Sound {
	CHEST_OPEN, ORB_PICKUP, ANVIL_BREAK, FIREWORK_LAUNCH, FIREWORK_TWINKLE, LEVEL_UP, NOTE_PLING
}
