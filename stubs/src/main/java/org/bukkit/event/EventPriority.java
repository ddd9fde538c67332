// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
