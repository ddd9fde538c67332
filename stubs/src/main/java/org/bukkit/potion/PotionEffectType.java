// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.potion;

public final class PotionEffectType {
	public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");
	public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");
	private final String name;

	private PotionEffectType(String name) { this.name = name; }
	public String getName() { return name; }

	@Override
	public String toString() { return name; }
}
