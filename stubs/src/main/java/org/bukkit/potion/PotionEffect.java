// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration, amplifier;

	/** duration in ticks; amplifier 0 is level I. */
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() { return type; }
	public int getDuration() { return duration; }
	public int getAmplifier() { return amplifier; }
}
