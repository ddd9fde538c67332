/*
 * Loads killsteaks.yml from the plugin data folder, copying the bundled default there when absent,
 * and exposes the parsed YAML.
 */
package ro.renmetro.ThePIT.manager;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

import ro.renmetro.ThePIT.Main;

public class KillstreakManager {
	
	private File file;
	private YamlConfiguration cfile;

	public void setup() {
		this.file = new File(Main.getInstance().getDataFolder(),"killsteaks.yml");
		if (!this.file.exists()) {
			Main.getInstance().saveResource("killsteaks.yml", false);
		}
		this.cfile = YamlConfiguration.loadConfiguration(this.file);
	}
	
	/**
	 * Returns null until setup has run.
	 */
	public YamlConfiguration getConfig() {
		return cfile;
	}
}
