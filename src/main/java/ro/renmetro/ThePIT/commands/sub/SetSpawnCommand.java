/*
 * Lets a player with thepit.setspawn record the spawn by handing the player to
 * SpawnManager.setSpawnLoc. Players without the permission get the no-permission text, and console
 * senders get the players-only text.
 */
package ro.renmetro.ThePIT.commands.sub;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;
import ro.renmetro.ThePIT.commands.CommandInterface;
import ro.renmetro.ThePIT.manager.SpawnManager;

public class SetSpawnCommand implements CommandInterface {

	public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {
		if (!(cs instanceof Player)) {
			cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Only-Players").replace("&", "§"));
		} else {
			Player p = (Player) cs;
			if (p.hasPermission("thepit.setspawn")) {
				SpawnManager.setSpawnLoc(p);
			} else {
				cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
			}
		}
		return false;
	}

}
