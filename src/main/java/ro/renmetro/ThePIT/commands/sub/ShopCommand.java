/*
 * Opens the shop through Main.openShop for any player who runs it, with no permission check.
 * Console senders only receive the players-only message.
 */
package ro.renmetro.ThePIT.commands.sub;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;
import ro.renmetro.ThePIT.commands.CommandInterface;

public class ShopCommand implements CommandInterface {

	public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {
		if (!(cs instanceof Player)) {
			cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Only-Players").replace("&", "§"));
		} else {
			Player p = (Player) cs;
			Main.getInstance().openShop(p);
		}
		return false;
	}

}
