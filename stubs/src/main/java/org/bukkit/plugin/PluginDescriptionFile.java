// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** What plugin.yml says: name, version, main and commands. */
public class PluginDescriptionFile {
	private final String name, version, main;
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		Object doc = new Yaml(new SafeConstructor(new LoaderOptions())).load(in);
		// A malformed or incomplete plugin.yml gives an unchecked IllegalArgumentException here,
		// whereas Bukkit's constructor throws the checked InvalidDescriptionException.
		if (!(doc instanceof Map)) { throw new IllegalArgumentException("plugin.yml is not a map"); }
		Map<String, Object> map = (Map<String, Object>) doc;
		name = require(map, "name");
		version = require(map, "version");
		main = require(map, "main");
		Object cmds = map.get("commands");
		if (cmds instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) cmds).entrySet()) {
				Object props = e.getValue();
				commands.put(String.valueOf(e.getKey()), props instanceof Map
						? (Map<String, Object>) props : Collections.<String, Object>emptyMap());
			}
		}
	}

	private static String require(Map<String, Object> map, String key) {
		Object v = map.get(key);
		if (v == null) { throw new IllegalArgumentException("plugin.yml has no " + key); }
		return v.toString();
	}

	public String getName() { return name; }
	public String getVersion() { return version; }
	public String getMain() { return main; }
	public Map<String, Map<String, Object>> getCommands() { return commands; }
	public String getFullName() { return name + " v" + version; }
}
