/*
 * Shows a player the plugin's subcommands as clickable, hoverable chat lines. The hover text for
 * each line comes from the Help-Command-Header section of the config. Holders of thepit.admin see
 * seven entries, which include the reload, spawn, gold and kit tools. Everyone else sees only the
 * shop and stats entries, and console senders get the players-only message.
 */
package ro.renmetro.ThePIT.commands.sub;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;
import ro.renmetro.ThePIT.commands.CommandInterface;

public class HelpCommand implements CommandInterface {

	public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {
		if (!(cs instanceof Player)) {
			cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Only-Players").replace("&", "§"));
		} else {
			Player p = (Player) cs;
			if (p.hasPermission("thepit.admin")) {
				p.sendMessage(Main.getInstance().getPrefix() + "Commands");
				// Each call passes a bullet, the visible label, the configured description with &
				// codes turned into § colour codes, and the command text without its slash. The
				// description is read from the config on every call, so a config reload changes it
				// without a restart.
				Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit reload", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.reload").replace("&", "§"), "thepit reload");
				Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit setspawn", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.setspawn").replace("&", "§"), "thepit setspawn");
				Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit shop", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.shop").replace("&", "§"), "thepit shop");
				Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit stats", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.stats").replace("&", "§"), "thepit stats");
				Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit addgold", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.addgold").replace("&", "§"), "thepit addgold");
				Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit setgold", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.setgold").replace("&", "§"), "thepit setgold");
				Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit kit", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.kit").replace("&", "§"), "thepit kit");
			} else {
				// The non-admin branch keeps the same header but lists only the shop and stats
				// entries.
				p.sendMessage(Main.getInstance().getPrefix() + "Commands");
				Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit shop", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.shop").replace("&", "§"), "thepit shop");
				Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit stats", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.stats").replace("&", "§"), "thepit stats");
			}
		}
		return false;
	}

}
