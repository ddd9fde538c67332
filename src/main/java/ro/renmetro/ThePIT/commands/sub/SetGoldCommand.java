/*
 * Overwrites an online player's gold with a given amount, through StatsManager in config mode or
 * the MySQL helper in MySQL mode. The permission thepit.setcoins is checked first, then the
 * argument count, the target's presence and the amount's format. Each failed check ends with a
 * message. Only the sender is messaged: a self-worded text, or a text naming the target through
 * the {target} placeholder.
 */
package ro.renmetro.ThePIT.commands.sub;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;
import ro.renmetro.ThePIT.commands.CommandInterface;
import ro.renmetro.ThePIT.manager.StatsManager;
import ro.renmetro.ThePIT.misc.MySQL;
import ro.renmetro.ThePIT.misc.StatsType;

public class SetGoldCommand implements CommandInterface {

	public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {
		if (!(cs instanceof Player)) {
			cs.sendMessage(Main.getInstance().getPrefix()
					+ Main.getInstance().getCfg().getConfig().getString("Only-Players").replace("&", "§"));
		} else {
			Player p = (Player) cs;
			if (p.hasPermission("thepit.setcoins")) {

				// Three or more arguments continue. Index 1 names the target and index 2 the new
				// amount.
				if ((args.length == 1) || (args.length == 2)) {
					p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit setgold <player> amount>");
				} else {
					Player t = Bukkit.getPlayer(args[1]);
					if (t == null) {
						p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig()
								.getString("Player-Not-Online").replace("&", "§"));
						return false;
					}
					try {
						// The value replaces the balance outright, so setting 50 on a player who
						// has 200 leaves 50, whatever the old value was.
						Integer i = Integer.valueOf(args[2]);
						if (Main.getInstance().getStatsType() == StatsType.CONFIG) {
							if (t == cs) {
								StatsManager.setGold(p, i);
								p.sendMessage(Main.getInstance().getPrefix()
										+ Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message-Yourself")
												.replace("&", "§").replace("{gold}", String.valueOf(i)));
								return true;
							}
							// After this branch the method reaches the final return false, the
							// same result as the other-target case in MySQL mode.
							StatsManager.setGold(t, i);
							p.sendMessage(Main.getInstance().getPrefix()
									+ Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message")
											.replace("&", "§").replace("{target}", t.getName())
											.replace("{gold}", String.valueOf(i)));

						} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

							// As in the other gold commands, MySQL mode also needs MySQL.Enable to
							// be the string "true".
							if (!Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
								p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig()
										.getString("Cannot-Set-Gold").replace("&", "§"));
								return false;
							}
							if (t != cs) {
								MySQL.setGold(t, i);
								p.sendMessage(Main.getInstance().getPrefix()
										+ Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message")
												.replace("&", "§").replace("{target}", t.getName())
												.replace("{gold}", String.valueOf(i)));
								return false;
							}
							MySQL.setGold(p, i);
							p.sendMessage(Main.getInstance().getPrefix()
									+ Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message-Yourself")
											.replace("&", "§").replace("{gold}", String.valueOf(i)));
							return true;
						}
					} catch (NumberFormatException ex) {
						p.sendMessage(
								Main.getInstance().getPrefix() + "Usage §b/thepit setcoins <player> amount>");
						return false;
					}
				}
			} else {
				cs.sendMessage(Main.getInstance().getPrefix()
						+ Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
			}
		}
		return false;
	}

}
