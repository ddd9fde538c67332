// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static Server server;

	private Bukkit() { }
	public static Server getServer() { return server; }

	/** The stand-in replaces any earlier server (tests make one per test). */
	public static void setServer(Server s) { server = s; }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static java.util.List<World> getWorlds() { return server.getWorlds(); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static Player getPlayer(String name) { return server.getPlayer(name); }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static Inventory createInventory(InventoryHolder holder, int size, String title) { return server.createInventory(holder, size, title); }
	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
	public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
}
