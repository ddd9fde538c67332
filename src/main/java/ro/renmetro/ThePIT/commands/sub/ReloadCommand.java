/*
 * Reloads the plugin configuration, then confirms with the Plugin-Reloaded message. The console
 * may reload without a permission check. Players need thepit.reload and hear a firework sound on
 * success, or an orb pickup sound when they are refused.
 */
package ro.renmetro.ThePIT.commands.sub;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;
import ro.renmetro.ThePIT.commands.CommandInterface;
import ro.renmetro.ThePIT.manager.SoundManager;

public class ReloadCommand implements CommandInterface {

	public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {
		if (!(cs instanceof Player)) {
			// The reload runs before the confirmation text is read, so the message comes from the
			// newly loaded config.
			Main.getInstance().getCfg().reloadConfig();
			cs.sendMessage(Main.getInstance().getPrefix()
					+ Main.getInstance().getCfg().getConfig().getString("Plugin-Reloaded").replace("&", "§"));
		} else {
			Player p = (Player) cs;
			if (p.hasPermission("thepit.reload")) {
				Main.getInstance().getCfg().reloadConfig();
				p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Plugin-Reloaded")
						.replace("&", "§"));
				p.playSound(p.getLocation(), SoundManager.FIREWORK_LAUNCH.bukkitSound(), 1F, 1F);
			} else {
				p.sendMessage(Main.getInstance().getPrefix()
						+ Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
				p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1F, 1F);
			}
		}
		return false;
	}

}
