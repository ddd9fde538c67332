// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ARROW, DROPPED_ITEM, CREEPER, ZOMBIE, SKELETON, SPIDER, PIG, COW, SHEEP, CHICKEN
}
