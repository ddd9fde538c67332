// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	protected double health = 20, maxHealth = 20;
	protected Player killer;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

	public LivingEntity(EntityType type, Location location) { super(type, location); }
	protected LivingEntity(EntityType type, Location location, java.util.UUID uuid) { super(type, location, uuid); }
	public double getHealth() { return health; }

	/**
	 * Negative health is raised to 0 here, unlike Bukkit, which throws for values below 0 as well
	 * as above the maximum.
	 */
	public void setHealth(double h) {
		if (h > maxHealth) { throw new IllegalArgumentException("Health must be between 0 and " + maxHealth); }
		health = Math.max(0, h);
	}

	public double getMaxHealth() { return maxHealth; }
	/**
	 * A fixed value for every entity type, unlike Bukkit, which gives each type its own eye
	 * height.
	 */
	public double getEyeHeight() { return 1.62; }

	public Location getEyeLocation() {
		Location l = getLocation();
		return new Location(l.getWorld(), l.getX(), l.getY() + getEyeHeight(), l.getZ(), l.getYaw(), l.getPitch());
	}

	/** The player who killed it last, or null. */
	public Player getKiller() { return killer; }

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

	/** Stand-in: one tick passes; effects count down and expire. */
	public void tickEffects() {
		for (Iterator<Map.Entry<PotionEffectType, PotionEffect>> it = effects.entrySet().iterator(); it.hasNext();) {
			Map.Entry<PotionEffectType, PotionEffect> e = it.next();
			PotionEffect p = e.getValue();
			if (p.getDuration() <= 1) {
				it.remove();
			} else {
				e.setValue(new PotionEffect(p.getType(), p.getDuration() - 1, p.getAmplifier()));
			}
		}
	}
}
