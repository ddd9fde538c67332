/*
 * Maps named sounds to Bukkit Sound constants across server versions, resolving each lazily: the
 * newer name is tried first, the older one on failure.
 */
package ro.renmetro.ThePIT.manager;

import org.bukkit.Sound;

public enum SoundManager {

	/*
	For server versions before 1.9 the value of the enum should be the pre19sound
	 */
	CHEST_OPEN("CHEST_OPEN", "BLOCK_CHEST_OPEN"),

	ORB_PICKUP("ORB_PICKUP", "ENTITY_EXPERIENCE_ORB_PICKUP"),

	ANVIL_BREAK("ANVIL_BREAK", "BLOCK_ANVIL_BREAK"),

	LEVEL_UP("LEVEL_UP", "ENTITY_PLAYER_LEVELUP"),

	FIREWORK_TWINKLE("FIREWORK_TWINKLE", "ENTITY_FIREWORK_TWINKLE"),

	FIREWORK_LAUNCH("FIREWORK_LAUNCH", "ENTITY_FIREWORK_LAUNCH"),

	NOTE_PLING("NOTE_PLING", "BLOCK_NOTE_PLING");


	private String pre19sound;
	private String post19sound;

	/**
	 * Cached result of bukkitSound; null until the first successful lookup.
	 */
	private Sound resolvedSound = null;


	SoundManager(String pre19sound, String post19sound){
		this.pre19sound = pre19sound;
		this.post19sound = post19sound;
	}

	/**
	 * @return The bukkit sound
	 *
	 */
	public Sound bukkitSound(){

		if(resolvedSound != null)
			return resolvedSound;

		try{
			return resolvedSound = Sound.valueOf(post19sound);
		}catch(IllegalArgumentException e){
			// Runs when the newer name is unknown; if the older name also fails, valueOf throws
			// and nothing is cached.
			return resolvedSound = Sound.valueOf(pre19sound);
		}

	}

}
