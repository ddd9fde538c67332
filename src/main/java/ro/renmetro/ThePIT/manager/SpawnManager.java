/*
 * Stores one spawn point in spawn.yml as a world name, coordinates, yaw and pitch, and rebuilds a
 * Location from those keys. The file is read once when the class loads, and each set saves it at
 * once.
 */
package ro.renmetro.ThePIT.manager;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;

public class SpawnManager {
	
	private static File file = new File(Main.getInstance().getDataFolder(), "spawn.yml");
	private static YamlConfiguration cfile = YamlConfiguration.loadConfiguration(file);
	
	public static void setSpawnLoc(Player p) {
		Location loc = p.getLocation();
		double x = loc.getX();
		double y = loc.getY();
		double z = loc.getZ();
		float yaw = loc.getYaw();
		float pitch = loc.getPitch();
		// Only the world's name is kept, so a world with that same name must be loaded when the
		// spawn is read.
		String world = loc.getWorld().getName();
		
		cfile.set("Spawn.x", x);
		cfile.set("Spawn.y", y);
		cfile.set("Spawn.z", z);
		cfile.set("Spawn.yaw", yaw);
		cfile.set("Spawn.pitch", pitch);
		cfile.set("Spawn.world", world);
		
		try {
			cfile.save(file);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Every & becomes §, not only the ones followed by a colour code.
		p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Spawn-Set").replace("&", "§"));
		p.playSound(p.getLocation(), SoundManager.FIREWORK_LAUNCH.bukkitSound(), 1f, 1f);
	}
	
	public static boolean spawnExists() {
		// This is true once the Spawn section exists, even if some of its keys are missing.
		return cfile.contains("Spawn");
	}
	
	public static Location getSpawnLoc() {
		// Missing keys read as 0, so call spawnExists first; a world name that is not loaded gives
		// a Location with a null world.
		double x = cfile.getDouble("Spawn.x");
		double y = cfile.getDouble("Spawn.y");
		double z = cfile.getDouble("Spawn.z");
		float yaw = (float) cfile.getDouble("Spawn.yaw");
		float pitch = (float) cfile.getDouble("Spawn.pitch");
		String world =  cfile.getString("Spawn.world");
		
		
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
		
	}

}
