/*
 * Grants gold: a player with thepit.addgold names an online target and an amount. The amount is
 * added through the config-backed StatsManager or the MySQL helper, chosen by the plugin's stats
 * type. The target gets a message naming the giver, or the giver gets a self-worded message when
 * they target themselves. Console senders, a missing permission, an offline target and a
 * non-numeric amount each end with a message and no change.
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

public class AddGoldCommand implements CommandInterface {

	public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {
		if (!(cs instanceof Player)) {
			cs.sendMessage(Main.getInstance().getPrefix()
					+ Main.getInstance().getCfg().getConfig().getString("Only-Players").replace("&", "§"));
		} else {
			Player p = (Player) cs;
			if (p.hasPermission("thepit.addgold")) {
				// Only argument counts other than one and two get past here. Index 1 is the target
				// name and index 2 the amount, so a third argument of "50" after "Steve" adds 50
				// gold to Steve.
				if ((args.length != 2) && (args.length != 1)) {
					Player t = Bukkit.getPlayer(args[1]);
					if (t != null) {
						try {
							// The amount is parsed before the store is chosen, so an amount such
							// as "ten" jumps to the usage message in the catch and no gold
							// changes.
							Integer i = Integer.valueOf(args[2]);

							if (Main.getInstance().getStatsType() == StatsType.CONFIG) {
								// This is a reference comparison. The self case returns true after
								// the self-worded message, while a different target returns false.
								if (t == cs) {
									p.sendMessage(Main.getInstance().getPrefix()
											+ Main.getInstance().getCfg().getConfig().getString("Added-Gold")
													.replace("&", "§").replace("{gold}", String.valueOf(i)));
									StatsManager.addGold(p, i);
									return true;
								}
								t.sendMessage(Main.getInstance().getPrefix()
										+ Main.getInstance().getCfg().getConfig().getString("Added-Gold-To-Player")
												.replace("&", "§").replace("{gold}", String.valueOf(i))
												.replace("{player}", p.getName()));
								StatsManager.addGold(t, i);
								return false;

							} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

								// MySQL mode also needs the config value MySQL.Enable to read
								// exactly "true". Otherwise the sender gets the Cannot-Add-Gold
								// text and no store is touched.
								if (!Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
									p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg()
											.getConfig().getString("Cannot-Add-Gold").replace("&", "§"));
									return false;
								}
								if (t != cs) {
									t.sendMessage(Main.getInstance().getPrefix()
											+ Main.getInstance().getCfg().getConfig().getString("Added-Gold-To-Player")
													.replace("&", "§").replace("{gold}", String.valueOf(i))
													.replace("{player}", p.getName()));
									MySQL.addGold(t, i);
									return false;
								}
								p.sendMessage(Main.getInstance().getPrefix()
										+ Main.getInstance().getCfg().getConfig().getString("Added-Gold")
												.replace("&", "§").replace("{gold}", String.valueOf(i)));
								MySQL.addGold(p, i);
								return true;
							}

						} catch (NumberFormatException e) {
							p.sendMessage(
									Main.getInstance().getPrefix() + "Usage §b/addgold <player> <amount>");
							return false;
						}
					} else {
						p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig()
								.getString("Player-Not-Online").replace("&", "§"));
					}
				} else {
					p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/addgold <player> <amount>");
				}
			} else {
				cs.sendMessage(Main.getInstance().getPrefix()
						+ Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
			}
		}
		return false;
	}

}
