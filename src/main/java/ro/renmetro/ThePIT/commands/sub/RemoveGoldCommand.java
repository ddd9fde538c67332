/*
 * Removes gold from an online player by reading the current balance and writing back the
 * difference. It uses StatsManager in config mode or the MySQL helper in MySQL mode. Only the
 * sender is messaged, with a text naming the target, and the target is not told. The argument
 * count is checked before the permission, so a sender without the permission still sees the usage
 * line for short input.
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

public class RemoveGoldCommand implements CommandInterface {

	public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {
		if (!(cs instanceof Player)) {
			cs.sendMessage(Main.getInstance().getPrefix()
					+ Main.getInstance().getCfg().getConfig().getString("Only-Players").replace("&", "§"));
		} else {
			Player p = (Player) cs;

			// Only one or two arguments lead to the usage line here. With three or more, index 1
			// names the target and index 2 the amount.
			if ((args.length == 1) || (args.length == 2)) {
				p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit removegold <player> <amount>");
			} else if (p.hasPermission("thepit.removecoins")) {
				Player t = Bukkit.getPlayer(args[1]);
				if (t == null) {
					p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig()
							.getString("Player-Not-Online").replace("&", "§"));
					return false;
				}
				try {
					Integer i = Integer.valueOf(args[2]);
					if (Main.getInstance().getStatsType() == StatsType.CONFIG) {

						if (t == cs) {
							// The new value is read, then written. With 100 gold and an amount of
							// 30 the stored value becomes 70. No lower bound is applied, so 20
							// minus 30 stores -10.
							StatsManager.setGold(p, StatsManager.getGold(p) - i);
							p.sendMessage(Main.getInstance().getPrefix()
									+ Main.getInstance().getCfg().getConfig().getString("Remove-Gold-Message-Yourself")
											.replace("&", "§").replace("{gold}", String.valueOf(i)));
							return true;
						} else {
							StatsManager.setGold(t, StatsManager.getGold(t) - i);
							p.sendMessage(Main.getInstance().getPrefix()
									+ Main.getInstance().getCfg().getConfig().getString("Remove-Gold-Message")
											.replace("&", "§").replace("{gold}", String.valueOf(i))
											.replace("{player}", t.getName()));
							return false;
						}

					} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

						// MySQL mode also needs MySQL.Enable to equal the string "true". Otherwise
						// the Cannot-Remove-Gold text is sent and nothing changes.
						if (!Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
							p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig()
									.getString("Cannot-Remove-Gold").replace("&", "§"));
							return false;
						}
						// The method returns true only when the sender removed gold from
						// themselves, and false for any other target.
						if (t != cs) {
							MySQL.setGold(t, MySQL.getGold(t) - i);
							p.sendMessage(Main.getInstance().getPrefix()
									+ Main.getInstance().getCfg().getConfig().getString("Remove-Gold-Message")
											.replace("&", "§").replace("{gold}", String.valueOf(i))
											.replace("{player}", t.getName()));
							return false;
						}
						MySQL.setGold(p, MySQL.getGold(p) - i);
						p.sendMessage(Main.getInstance().getPrefix()
								+ Main.getInstance().getCfg().getConfig().getString("Remove-Gold-Message-Yourself")
										.replace("&", "§").replace("{gold}", String.valueOf(i)));
						return true;
					}
				} catch (NumberFormatException ex) {
					p.sendMessage(
							Main.getInstance().getPrefix() + "Usage §b/thepit removegold <player> <amount>");
					return false;
				}
			} else {
				cs.sendMessage(Main.getInstance().getPrefix()
						+ Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
			}
		}
		return false;
	}

}
