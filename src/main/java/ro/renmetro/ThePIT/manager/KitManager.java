/*
 * Saves a player's inventory and armor as the default kit in default-kit.yml and later puts that
 * kit onto players. One YAML object is shared by every method: it is loaded when the class first
 * loads and reloaded by setup. The readers return null or do nothing until both the content and
 * armor keys are present.
 */
package ro.renmetro.ThePIT.manager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ro.renmetro.ThePIT.Main;

public class KitManager {

	/**
	 * This is built during class loading, so Main's instance must already exist when any member
	 * here is first touched.
	 */
	private static File file = new File(Main.getInstance().getDataFolder(), "default-kit.yml");
	private static YamlConfiguration cfile = YamlConfiguration.loadConfiguration(file);
	
	
	public static void setup() {
		if (!file.exists()) {
			// Passing false keeps an existing file from being overwritten, and the reload below
			// then picks up the copied defaults.
			Main.getInstance().saveResource("default-kit.yml", false);
		}
		cfile = YamlConfiguration.loadConfiguration(file);
	}
	
	public static boolean isExists() {
		if(cfile.contains("default-kit.content") && cfile.contains("default-kit.armor")) {
			return true;
		}
		return false;
	}
	
	public static YamlConfiguration getConfig() {
		return cfile;
	}
	
	@SuppressWarnings("deprecation")
	public static void setDefaultKit(Player p) {
		// Stored as lists, the form the readers below cast to, both before and after a reload.
		cfile.set("default-kit.content", Arrays.asList(p.getInventory().getContents()));
		cfile.set("default-kit.armor", Arrays.asList(p.getInventory().getArmorContents()));
		try {
			// A failed save is only printed, so the kit stays in memory only and is replaced by
			// the file's contents on the next setup.
			cfile.save(file);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		p.playSound(p.getLocation(), SoundManager.FIREWORK_LAUNCH.bukkitSound(), 1f, 1f);
		// The message text comes from the main config, with & colour codes translated.
		p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance()
				.getCfg().getConfig().getString("Set-Kit-Message")));
	
	}
	
	@SuppressWarnings("unchecked")
	public static ItemStack[] getContent() {
		if(isExists()) {
			// The kit is kept as a list, so it is turned into an array here.
			List<ItemStack> list = (List<ItemStack>) cfile.get("default-kit.content");
			return list.toArray(new ItemStack[0]);
		}
		return null;
		
	}
	@SuppressWarnings("unchecked")
	public static ItemStack[] getArmorContent() {
		if(isExists()) {
			List<ItemStack> list = (List<ItemStack>) cfile.get("default-kit.armor");
			return list.toArray(new ItemStack[0]);
		}
		return null;
		
	}
	
	@SuppressWarnings("unchecked")
	public static void addDefaultKit(Player p) {
		if(isExists()) {
			List<ItemStack> list = (List<ItemStack>) cfile.get("default-kit.armor");
			List<ItemStack> list2 = (List<ItemStack>) cfile.get("default-kit.content");
			
			ItemStack[] armor = list.toArray(new ItemStack[0]);
			ItemStack[] content = list2.toArray(new ItemStack[0]);
			
			// The player's current items are replaced by the stored ones, and armor is applied
			// after the contents.
			p.getInventory().setContents(content);
			p.getInventory().setArmorContents(armor);
		
		}
	}
}
