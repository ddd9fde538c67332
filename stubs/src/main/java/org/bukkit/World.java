// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<String, Material> blocks = new HashMap<>();
	private final Location spawn;
	private boolean storm, thundering;
	private int weatherDuration;

	public World(String name) {
		this.name = name;
		// The spawn is fixed at 0.5 64 0.5 in every world of this stub, while a Bukkit server
		// reads it from the world's data.
		this.spawn = new Location(this, 0.5, 64, 0.5);
	}

	public String getName() { return name; }
	public Location getSpawnLocation() { return spawn.clone(); }
	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

	/** Every block is AIR until set. */
	public Material getTypeAt(int x, int y, int z) {
		Material m = blocks.get(x + "," + y + "," + z);
		return m == null ? Material.AIR : m;
	}

	public void setTypeAt(int x, int y, int z, Material type) {
		if (type == Material.AIR) {
			blocks.remove(x + "," + y + "," + z);
		} else {
			blocks.put(x + "," + y + "," + z, type);
		}
	}

	public boolean hasStorm() { return storm; }
	public void setStorm(boolean storm) { this.storm = storm; }
	public boolean isThundering() { return thundering; }
	public void setThundering(boolean thundering) { this.thundering = thundering; }
	public int getWeatherDuration() { return weatherDuration; }
	public void setWeatherDuration(int ticks) { this.weatherDuration = ticks; }
}
