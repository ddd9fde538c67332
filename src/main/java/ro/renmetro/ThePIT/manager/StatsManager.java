/*
 * Keeps each player's kills, deaths and gold in stats.yml under the player's UUID. Getters,
 * setters and adders first create a zeroed record when the player has none and then repeat the
 * call, which now finds the record. Every write saves the whole file immediately. Call setup
 * before other methods so the bundled default file is copied and reloaded.
 */
package ro.renmetro.ThePIT.manager;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;

public class StatsManager {
	
	private static File file = new File(Main.getInstance().getDataFolder(), "stats.yml");
	/**
	 * Replaced by setup, which reloads the file after copying the bundled default.
	 */
	private static YamlConfiguration cfile = YamlConfiguration.loadConfiguration(file);

	public static void setup() {
		if (!Main.getInstance().getDataFolder().exists()) {
			Main.getInstance().getDataFolder().mkdirs();
		}
		if (!file.exists()) {
			Main.getInstance().saveResource("stats.yml", false);
		}
		cfile = YamlConfiguration.loadConfiguration(file);

	}

	public static boolean playerExists(Player p) {
		// Matches a top-level key equal to the UUID string, whichever stat keys under it are set.
		return cfile.contains(p.getUniqueId().toString());
	}

	public static void createPlayer(Player p) {
		// Overwrites any existing values with zeros, so callers use it only when playerExists is
		// false.
		cfile.set(p.getUniqueId().toString() + ".Name", p.getName());
		cfile.set(p.getUniqueId().toString() + ".Kills", 0);
		cfile.set(p.getUniqueId().toString() + ".Deaths", 0);
		cfile.set(p.getUniqueId().toString() + ".Gold", 0);
		try {
			// Each write saves the whole file; an IOException is only printed, and the change then
			// lives in memory only.
			cfile.save(file);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static Integer getKills(Player p) {
		Integer i = 0;
		if (playerExists(p)) {
			i = cfile.getInt(p.getUniqueId().toString() + ".Kills");
		} else {
			// A new player gets a zeroed record, and the method returns 0, which matches that
			// record.
			createPlayer(p);
			getKills(p);
		}
		return i;
	}

	public static Integer getDeaths(Player p) {
		Integer i = 0;
		if (playerExists(p)) {
			i = cfile.getInt(p.getUniqueId().toString() + ".Deaths");
		} else {
			createPlayer(p);
			getDeaths(p);
		}
		return i;
	}

	public static Integer getGold(Player p) {
		Integer i = 0;
		if (playerExists(p)) {
			i = cfile.getInt(p.getUniqueId().toString() + ".Gold");
		} else {
			createPlayer(p);
			getGold(p);
		}
		return i;
	}

	public static void setKills(Player p, Integer i) {
		if (playerExists(p)) {
			cfile.set(p.getUniqueId().toString() + ".Kills", i.intValue());
			try {
				cfile.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			createPlayer(p);
			// After createPlayer the record exists, so this call repeats at most once.
			setKills(p, i);
		}

	}

	public static void setDeaths(Player p, Integer i) {
		if (playerExists(p)) {
			cfile.set(p.getUniqueId().toString() + ".Deaths", i.intValue());
			try {
				cfile.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			createPlayer(p);
			setDeaths(p, i);
		}
	}

	public static void setGold(Player p, Integer i) {
		if (playerExists(p)) {
			cfile.set(p.getUniqueId().toString() + ".Gold", i.intValue());
			try {
				cfile.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			createPlayer(p);
			setGold(p, i);
		}
	}

	public static void addKills(Player p, Integer i) {
		if (playerExists(p)) {
			// Reads, then writes the sum: for example, 3 stored kills plus 2 calls setKills with
			// 5.
			setKills(p, getKills(p) + i);
		} else {
			createPlayer(p);
			addKills(p, i);
		}
	}

	public static void addDeaths(Player p, Integer i) {
		if (playerExists(p)) {
			setDeaths(p, getDeaths(p) + i);
		} else {
			createPlayer(p);
			addDeaths(p, i);
		}
	}

	public static void addGold(Player p, Integer i) {
		if (playerExists(p)) {
			setGold(p, getGold(p) + i);
		} else {
			createPlayer(p);
			addGold(p, i);
		}
	}
	 public static boolean hasGold(Player p, Integer gold){
		 // gold must not be null, because unboxing it would throw NullPointerException; for
		 // example, 40 stored gold checked against 50 gives false.
		 if(getGold(p) >= gold){
			 return true;
		 }
		 return false;
	 }

}
