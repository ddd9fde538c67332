// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.*;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	/** Set before subclass field initialisers run. */
	private final Server server = Bukkit.getServer();
	private PluginDescriptionFile description;
	private File dataFolder, file;
	private boolean enabled;
	private Logger logger;
	private YamlConfiguration config;

	public JavaPlugin() {
		// Bukkit's constructor throws IllegalStateException when the class was not loaded by a
		// PluginClassLoader; here the description, data folder and file just stay null.
		if (getClass().getClassLoader() instanceof PluginClassLoader) {
			PluginClassLoader l = (PluginClassLoader) getClass().getClassLoader();
			description = l.description;
			dataFolder = l.dataFolder;
			file = l.file;
		}
	}

	public void onEnable() { }
	public void onDisable() { }
	public final Server getServer() { return server; }
	public final PluginDescriptionFile getDescription() { return description; }
	public final String getName() { return description.getName(); }

	/** plugins/NAME/ under the server's folder. */
	public final File getDataFolder() { return dataFolder; }
	public final boolean isEnabled() { return enabled; }

	/** Called by the plug-in manager: runs onEnable or onDisable when the state changes. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	/** Prints "[NAME] message" to the server's output. */
	public Logger getLogger() {
		if (logger == null) {
			logger = Logger.getAnonymousLogger();
			logger.setUseParentHandlers(false);
			logger.addHandler(new Handler() {
				private final SimpleFormatter f = new SimpleFormatter();

				@Override
				public void publish(LogRecord r) {
					StringBuilder b = new StringBuilder("[" + getName() + "] " + f.formatMessage(r));
					if (r.getThrown() != null) {
						StringWriter w = new StringWriter();
						r.getThrown().printStackTrace(new PrintWriter(w));
						b.append(System.lineSeparator()).append(w.toString().trim());
					}
					server.getConsoleSender().sendMessage(b.toString());
				}

				@Override
				public void flush() { }

				@Override
				public void close() { }
			});
		}
		return logger;
	}

	/** A resource from the plug-in's own jar or class folder, or null. */
	public InputStream getResource(String name) {
		URL u = getClass().getClassLoader().getResource(name);
		if (u == null) { return null; }
		try {
			URLConnection c = u.openConnection();
			c.setUseCaches(false);
			return c.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	/** Copies a resource into the data folder; an existing file stays unless replace. */
	public void saveResource(String name, boolean replace) {
		if (name == null || name.isEmpty()) { throw new IllegalArgumentException("ResourcePath cannot be null or empty"); }
		name = name.replace('\\', '/');
		File target = new File(dataFolder, name);
		try (InputStream in = getResource(name)) {
			if (in == null) { throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found in " + file); }
			target.getParentFile().mkdirs();
			if (!target.exists() || replace) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				getLogger().warning("Could not save " + target.getName() + " to " + target + " because "
						+ target.getName() + " already exists.");
			}
		} catch (IOException e) {
			getLogger().severe("Could not save " + target.getName() + " to " + target + ": " + e);
		}
	}

	public void saveDefaultConfig() {
		if (!new File(dataFolder, "config.yml").exists()) { saveResource("config.yml", false); }
	}

	/** config.yml of the data folder. */
	public YamlConfiguration getConfig() {
		if (config == null) { reloadConfig(); }
		return config;
	}

	/**
	 * Bukkit's reloadConfig also sets the config.yml bundled in the jar as defaults; this stub
	 * only reads the file in the data folder.
	 */
	public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

	/** A command of this plug-in's plugin.yml, or null. */
	public PluginCommand getCommand(String name) {
		// Bukkit lowercases the name and also tries the plug-in's name prefix with a colon before
		// giving up; this stub does a single lookup.
		PluginCommand c = server.getPluginCommand(name);
		return c != null && c.getPlugin() == this ? c : null;
	}

	@Override
	public String toString() { return description == null ? getClass().getName() : description.getFullName(); }
}
