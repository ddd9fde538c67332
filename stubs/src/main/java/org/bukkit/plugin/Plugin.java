// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	String getName();
	PluginDescriptionFile getDescription();
	File getDataFolder();
	Server getServer();
	Logger getLogger();
	boolean isEnabled();
	void onEnable();
	void onDisable();
}
