package ro.renmetro.ThePIT.manager;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

import ro.renmetro.ThePIT.Main;

/**
 * Holds config.yml from the plugin data folder; every message and rule is read from it.
 */
public class ConfigManager {

	private File file;
	private YamlConfiguration cfile;

	public void setup(Main plugin) {
		this.file = new File(plugin.getDataFolder(), "config.yml");
		if (!this.file.exists()) {
			plugin.saveResource("config.yml", false);
		}
		this.cfile = YamlConfiguration.loadConfiguration(this.file);
	}

	public YamlConfiguration getConfig() {
		return cfile;
	}

	/**
	 * Reads config.yml from disk again, so edits made while the server runs take effect.
	 */
	public void reloadConfig() {
		this.cfile = YamlConfiguration.loadConfiguration(this.file);
	}

	public boolean getBoolean(String path) {
		return cfile.getBoolean(path);
	}
}
