// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

/**
 * A YAML file as nested maps; dotted paths reach into sections. Values are kept as set; ItemStacks
 * are written as maps tagged "==: org.bukkit.inventory.ItemStack" and read back as ItemStacks.
 */
public class YamlConfiguration {
	private static final String ITEM = "org.bukkit.inventory.ItemStack";
	private Map<String, Object> root = new LinkedHashMap<>();

	private static Yaml yaml() {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		o.setIndent(2);
		o.setWidth(Integer.MAX_VALUE);
		LoaderOptions l = new LoaderOptions();
		return new Yaml(new SafeConstructor(l), new Representer(o), o, l);
	}

	/** A missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration c = new YamlConfiguration();
		if (file.isFile()) {
			try {
				c.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (Exception e) {
				if (org.bukkit.Bukkit.getServer() != null) { org.bukkit.Bukkit.getConsoleSender().sendMessage("Cannot load " + file + ": " + e); }
			}
		}
		return c;
	}

	@SuppressWarnings("unchecked")
	public void loadFromString(String text) {
		Object doc = fromYaml(yaml().load(text));
		root = doc instanceof Map ? (Map<String, Object>) doc : new LinkedHashMap<>();
	}

	public String saveToString() { return root.isEmpty() ? "" : yaml().dump(toYaml(root)); }

	public void save(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) { parent.mkdirs(); }
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	/** Dotted paths make nested sections; null removes. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = m.get(keys[i]);
			if (!(next instanceof Map)) {
				if (value == null) { return; }
				next = new LinkedHashMap<String, Object>();
				m.put(keys[i], next);
			}
			m = (Map<String, Object>) next;
		}
		if (value == null) {
			m.remove(keys[keys.length - 1]);
		} else {
			m.put(keys[keys.length - 1], value);
		}
	}

	/** The value (a section is a Map), or null. */
	public Object get(String path) {
		// A section comes back as a plain Map here, where Bukkit returns a ConfigurationSection.
		// This stub also has no defaults to fall back on.
		Object v = root;
		for (String k : path.split("\\.")) {
			if (!(v instanceof Map)) { return null; }
			v = ((Map<?, ?>) v).get(k);
		}
		return v;
	}

	public boolean contains(String path) { return get(path) != null; }

	/** A value that is no string gives its text; missing or a section gives null. */
	public String getString(String path) {
		Object v = get(path);
		return v == null || v instanceof Map ? null : v.toString();
	}

	/**
	 * getInt and getDouble here parse a numeric String and give 0 for anything else. Bukkit's
	 * MemorySection returns the default (0) for any value that is not a Number.
	 */
	public int getInt(String path) { return (int) number(get(path)); }
	public double getDouble(String path) { return number(get(path)); }

	private static double number(Object v) {
		if (v instanceof Number) { return ((Number) v).doubleValue(); }
		try {
			return v instanceof String ? Double.parseDouble(((String) v).trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Only a Boolean true is true. */
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	/** Missing: an empty list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object v = get(path);
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) { list.add(o.toString()); }
			}
		}
		return list;
	}

	private static Object toYaml(Object v) {
		if (v instanceof ItemStack) {
			ItemStack s = (ItemStack) v;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("==", ITEM);
			m.put("type", s.getType().name());
			if (s.getAmount() != 1) { m.put("amount", s.getAmount()); }
			if (s.hasItemMeta()) {
				ItemMeta meta = s.getItemMeta();
				// The meta map is written without an "==" tag or a meta-type key. Bukkit writes
				// item meta as its own tagged serialized object.
				Map<String, Object> mm = new LinkedHashMap<>();
				if (meta.hasDisplayName()) { mm.put("display-name", meta.getDisplayName()); }
				if (meta.hasLore()) { mm.put("lore", meta.getLore()); }
				m.put("meta", mm);
			}
			return m;
		}
		if (v instanceof Object[]) { v = java.util.Arrays.asList((Object[]) v); }
		if (v instanceof Collection) {
			List<Object> list = new ArrayList<>();
			for (Object o : (Collection<?>) v) { list.add(toYaml(o)); }
			return list;
		}
		if (v instanceof Map) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) { m.put(String.valueOf(e.getKey()), toYaml(e.getValue())); }
			return m;
		}
		return v;
	}

	private static Object fromYaml(Object v) {
		if (v instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object o : (List<?>) v) { list.add(fromYaml(o)); }
			return list;
		}
		if (!(v instanceof Map)) { return v; }
		Map<?, ?> m = (Map<?, ?>) v;
		if (ITEM.equals(m.get("=="))) {
			ItemStack s = new ItemStack(Material.valueOf(String.valueOf(m.get("type"))),
					m.get("amount") instanceof Number ? ((Number) m.get("amount")).intValue() : 1);
			if (m.get("meta") instanceof Map) {
				Map<?, ?> mm = (Map<?, ?>) m.get("meta");
				ItemMeta meta = s.getItemMeta();
				meta.setDisplayName(mm.get("display-name") == null ? null : mm.get("display-name").toString());
				if (mm.get("lore") instanceof List) {
					List<String> lore = new ArrayList<>();
					for (Object o : (List<?>) mm.get("lore")) { lore.add(String.valueOf(o)); }
					meta.setLore(lore);
				}
				s.setItemMeta(meta);
			}
			return s;
		}
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<?, ?> e : m.entrySet()) { out.put(String.valueOf(e.getKey()), fromYaml(e.getValue())); }
		return out;
	}
}
