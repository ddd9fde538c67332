/*
 * Sends /thepit kit set to KitManager.setDefaultKit for players who hold thepit.kit.set. A bare
 * kit argument gets the usage line instead.
 */
package ro.renmetro.ThePIT.commands.sub;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;
import ro.renmetro.ThePIT.commands.CommandInterface;
import ro.renmetro.ThePIT.manager.KitManager;

public class KitCommand implements CommandInterface {

	public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {
		if (!(cs instanceof Player)) {
			cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Only-Players").replace("&", "§"));
		} else {
			Player p = (Player) cs;
			if (args.length == 1) {
				p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit kit set");
			} else if (args[1].equalsIgnoreCase("set")) {
				if (p.hasPermission("thepit.kit.set")) {
					KitManager.setDefaultKit(p);
				} else {
					cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
				}
			}
		}
		return false;
	}

}
