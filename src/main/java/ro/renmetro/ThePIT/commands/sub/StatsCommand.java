/*
 * Shows a player their kills, deaths and gold. The values come from StatsManager or from MySQL,
 * depending on the plugin's configured stats type. Each line of the "Stats-Format" config list is
 * then sent with its placeholders filled in. Senders that are not players get the "Only-Players"
 * message instead.
 */
package ro.renmetro.ThePIT.commands.sub;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;
import ro.renmetro.ThePIT.commands.CommandInterface;
import ro.renmetro.ThePIT.manager.StatsManager;
import ro.renmetro.ThePIT.misc.MySQL;
import ro.renmetro.ThePIT.misc.StatsType;

public class StatsCommand implements CommandInterface {

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args) {
		if (cs instanceof Player) {
			Player p = (Player) cs;
			// If the stats type is neither CONFIG nor MYSQL, all three stay 0, so the format lines
			// still print with zeros.
			Integer kills = 0;
			Integer deaths = 0;
			Integer gold = 0;
			if (Main.getInstance().getStatsType() == StatsType.CONFIG) {
				kills = StatsManager.getKills(p);
				deaths = StatsManager.getDeaths(p);
				gold = StatsManager.getGold(p);
			} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {
				kills = MySQL.getKills(p);
				deaths = MySQL.getDeaths(p);
				gold = MySQL.getGold(p);
			}
			for (String str : Main.getInstance().getCfg().getConfig().getStringList("Stats-Format")) {
				// Color codes are translated before placeholders are replaced, so an '&' inside
				// the prefix is not converted at this step.
				str = ChatColor.translateAlternateColorCodes('&', str);
				str = str.replace("{kills}", String.valueOf(kills));
				str = str.replace("{deaths}", String.valueOf(deaths));
				str = str.replace("{gold}", String.valueOf(gold));
				str = str.replace("{prefix}", Main.getInstance().getPrefix());
				str = str.replace("{point}", "●");
				p.sendMessage(str);
			}
		} else {
			cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Only-Players").replace("&", "§"));
			return false;
		}
		
		return false;
	}

}
