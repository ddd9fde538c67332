// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
	ConsoleCommandSender getConsoleSender();
	World getWorld(String name);
	List<World> getWorlds();
	PluginManager getPluginManager();
	Collection<? extends Player> getOnlinePlayers();
	Player getPlayer(String name);
	BukkitScheduler getScheduler();
	Inventory createInventory(InventoryHolder holder, int size, String title);
	ScoreboardManager getScoreboardManager();
	PluginCommand getPluginCommand(String name);
}
