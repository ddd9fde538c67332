/*
 * Handles the /thepit command for players; console senders only get the configured Only-Players
 * text, and a bare command prints the version and a pointer to help. The first argument picks a
 * subcommand: shop, reload, setspawn, setkit, stats, the three gold commands and help. Each gold
 * command runs a chain of checks before it writes anything: argument count, permission, online
 * target and integer amount. It then branches on the plugin's stats type, writing through
 * StatsManager for CONFIG or MySQL for MYSQL. Every message text and the prefix are fetched from
 * Main.getInstance() on each call.
 */
package ro.renmetro.ThePIT.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;
import ro.renmetro.ThePIT.manager.KitManager;
import ro.renmetro.ThePIT.manager.SoundManager;
import ro.renmetro.ThePIT.manager.SpawnManager;
import ro.renmetro.ThePIT.manager.StatsManager;
import ro.renmetro.ThePIT.misc.MySQL;
import ro.renmetro.ThePIT.misc.StatsType;

/**
 * Holds no fields, so nothing carries over between calls; every setting and service is looked up
 * through the plugin instance each time.
 */
public class TPCommand implements CommandExecutor {

	/**
	 * Returns false for an unknown subcommand and for most usage, permission or lookup failures,
	 * and true when a subcommand ran or chose to report success itself.
	 */
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		if (!(cs instanceof Player)) {
			// Every "&" in the configured text becomes "§", not only those that start a colour
			// code, unlike translateAlternateColorCodes in the stats lines.
			cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Only-Players").replace("&", "§"));
		} else {
			// The cast cannot fail here because the instanceof check above sent every non-player
			// sender to the other branch.
			Player p = (Player) cs;
			if (args.length == 0) {
				// The version shown is read from the plugin's description, so it follows whatever
				// the plugin descriptor declares.
				cs.sendMessage(Main.getInstance().getPrefix() + "§fYou are using §bThePIT §fversion §b" + Main.getInstance().getDescription().getVersion() + " §fby, §bPluginDev");
				cs.sendMessage("Commands: §b/thepit help");
			} else {
				// Subcommands are matched in lower case, so "SHOP" works too. An unknown
				// subcommand matches no case and returns false.
				switch (args[0].toLowerCase()) {
				// No permission is checked for the shop; any player who reaches this point can
				// open it.
				case "shop":
					Main.getInstance().openShop(p);
					break;
				case "reload":
					if (p.hasPermission("thepit.reload")) {
						// The reload happens before Plugin-Reloaded is read, so the confirmation
						// comes from the freshly loaded configuration.
						Main.getInstance().getCfg().reloadConfig();
						p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Plugin-Reloaded").replace("&", "§"));
						p.playSound(p.getLocation(), SoundManager.FIREWORK_LAUNCH.bukkitSound(), 1, 1);
					} else {
						p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
					}
					break;
				case "setspawn":
					if (p.hasPermission("thepit.setspawn")) {
						// Only a player with thepit.setspawn reaches SpawnManager; the player
						// object is passed whole and the manager decides what to take from it.
						SpawnManager.setSpawnLoc(p);
					} else {
						cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
					}
					break;
				case "setkit":
					if (p.hasPermission("thepit.setkit")) {
						KitManager.setDefaultKit(p);
					} else {
						cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
					}
					break;
				case "stats":
					// The three counters start at 0, so if the stats type is neither CONFIG nor
					// MYSQL the player is shown zeros rather than an error.
					Integer kills = 0;
					Integer deaths = 0;
					Integer gold = 0;
					if(Main.getInstance().getStatsType() == StatsType.CONFIG) {
						kills = StatsManager.getKills(p);
						deaths = StatsManager.getDeaths(p);
						gold = StatsManager.getGold(p);
					} else if(Main.getInstance().getStatsType() == StatsType.MYSQL) {
						kills = MySQL.getKills(p);
						deaths = MySQL.getDeaths(p);
						gold = MySQL.getGold(p);
					}
					// Each entry of the Stats-Format list is sent as its own chat line. Colour
					// codes are translated before the placeholders are filled, so the values and
					// the prefix are inserted untouched; for example "&7Kills: {kills}" with 5
					// kills becomes "§7Kills: 5".
					for (String str : Main.getInstance().getCfg().getConfig().getStringList("Stats-Format")) {
						str = ChatColor.translateAlternateColorCodes('&', str);
						str = str.replace("{kills}", String.valueOf(kills));
						str = str.replace("{deaths}", String.valueOf(deaths));
						str = str.replace("{gold}", String.valueOf(gold));
						str = str.replace("{prefix}", Main.getInstance().getPrefix());
						str = str.replace("{point}", "●");
						p.sendMessage(str);
					}
					break;
				case "addgold":
					// One or two arguments mean the amount is missing; with three or more, only
					// args[1] and args[2] are read and any extra words are ignored.
					if(args.length == 2 || args.length == 1) {
						p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit addgold <player> <amount>");
						return false;
					}
					if(!p.hasPermission("thepit.addgold")) { cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§")); return false;}
					// The target must be online; an offline name yields null and ends the command
					// with Player-Not-Online.
					Player t = Bukkit.getPlayer(args[1]);
					if(t == null) { p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Player-Not-Online").replace("&", "§")); return false;}
					Integer i;
					try {
						// Integer.valueOf accepts any signed decimal int, so "-5" is parsed and
						// passed on, while "abc" or a value beyond int range throws and shows the
						// usage text.
						i = Integer.valueOf(args[2]);
					} catch(NumberFormatException ex){
						p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit addgold <player> <amount>");
						return false;
					}
					
					if(Main.getInstance().getStatsType() == StatsType.CONFIG) {
						// This compares object identity. It is true only when the player targets
						// themselves. In that case the sender gets Added-Gold. Otherwise only the
						// target is messaged.
						if(t == cs) {
							p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Added-Gold").replace("&", "§").replace("{gold}", String.valueOf(i)));
							StatsManager.addGold(p, i);
							return true;
						} else {
							// When the target is someone else, only the target is told, and
							// {player} is filled with the sender's name; the method then leaves
							// the switch and returns true.
							t.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Added-Gold-To-Player").replace("&", "§").replace("{gold}", String.valueOf(i)).replace("{player}", p.getName()));
							StatsManager.addGold(t, i);
						}
					} else if(Main.getInstance().getStatsType() == StatsType.MYSQL) {
						// The flag is compared as the exact text "true"; any other value stops the
						// MySQL write and sends Cannot-Add-Gold instead.
						if(!Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
							p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Cannot-Add-Gold").replace("&", "§"));
						} else {
							if(t == cs) {
								p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Added-Gold").replace("&", "§").replace("{gold}", String.valueOf(i)));
								MySQL.addGold(p, i);
								return true;
							} else {
								t.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Added-Gold-To-Player").replace("&", "§").replace("{gold}", String.valueOf(i)).replace("{player}", p.getName()));
								MySQL.addGold(t, i);
							}
						}
					}
					break;
				case "setgold":
					if(args.length == 2 || args.length == 1) {
						// Same argument-count rule as addgold: the amount must be present at
						// args[2].
						p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit setgold <player> amount>");
						return false;
					}
					// Unlike addgold, the target is looked up before the permission check, and a
					// missing target is reported only after the amount parses.
					Player t1 = Bukkit.getPlayer(args[1]);
					if(!p.hasPermission("thepit.setgold")) {cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§")); return false;}
					Integer g;
					try {
						g = Integer.valueOf(args[2]);
					} catch(NumberFormatException ex){
						p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit setgold <player> amount>");
						return false;
					}
					if(t1 == null) { p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Player-Not-Online").replace("&", "§")); return false;}
					if(Main.getInstance().getStatsType() == StatsType.CONFIG) {
						if(t1 == cs) {
							// For CONFIG the gold is overwritten with g, not added to; a sender
							// targeting themselves gets Set-Gold-Message-Yourself.
							StatsManager.setGold(p, g);
							p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message-Yourself").replace("&", "§").replace("{gold}", String.valueOf(g)));
							return true;
						} else {
							StatsManager.setGold(t1, g);
							// For another target, the sender receives Set-Gold-Message, with
							// {target} set to the target's name; the target is not messaged.
							p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message").replace("&", "§").replace("{target}", t1.getName()).replace("{gold}", String.valueOf(g)));
						}
					} else if(Main.getInstance().getStatsType() == StatsType.MYSQL) {
						// The MYSQL branch again requires MySQL.Enable to read "true"; otherwise
						// Cannot-Set-Gold is sent and nothing is written.
						if(!Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
							p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Cannot-Set-Gold").replace("&", "§"));
						} else {
							if(t1 == cs) {
								MySQL.setGold(p, g);
								p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message-Yourself").replace("&", "§").replace("{gold}", String.valueOf(g)));
								return true;
							} else {
								MySQL.setGold(t1, g);
								p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message").replace("&", "§").replace("{target}", t1.getName()).replace("{gold}", String.valueOf(g)));
							}
						}
					}
					break;
				case "removegold":
					// Needs at least three arguments; checks then run in addgold's order:
					// permission, online target, integer amount.
					if(args.length == 1 || args.length == 2) {
						p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit removegold <player> <amount>");
						return false;
					}
					if(!p.hasPermission("thepit.removegold")) {cs.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§")); return false;}
					Player t2 = Bukkit.getPlayer(args[1]);
					if(t2 == null) { p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Player-Not-Online").replace("&", "§")); return false;}
					Integer h;
					try {
						h = Integer.valueOf(args[2]);
					} catch(NumberFormatException ex){
						p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit removegold <player> <amount>");
						return false;
					}
					if(Main.getInstance().getStatsType() == StatsType.CONFIG) {
						// The target's balance must cover the amount; the sender's own gold plays
						// no part.
						if(!StatsManager.hasGold(t2, h)) {
							// An insufficient balance is answered with the Cannot-Set-Gold text,
							// with {gold} set to the requested amount, and returns true.
							p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Cannot-Set-Gold").replace("&", "§").replace("{gold}", String.valueOf(h)));
							return true;
						}
						if(t2 == cs) {
							// The new balance is read, reduced and written back; for example 50
							// gold minus 20 is stored as 30. The hasGold guard above is what keeps
							// the result from dropping below what the manager accepts.
							StatsManager.setGold(p, StatsManager.getGold(p) - h);
							p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Remove-Gold-Message-Yourself").replace("&", "§").replace("{gold}", String.valueOf(h)));
							return true;
						} else {
							if(!StatsManager.hasGold(t2, h)) {
								p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Cannot-Set-Gold").replace("&", "§").replace("{gold}", String.valueOf(h)));
								return true;
							}
							StatsManager.setGold(t2, StatsManager.getGold(t2) - h);
							// The sender gets Remove-Gold-Message, with {player} set to the
							// target's name; the target is not messaged.
							p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Remove-Gold-Message").replace("&", "§").replace("{gold}", String.valueOf(h)).replace("{player}", t2.getName()));
						}
					} else if(Main.getInstance().getStatsType() == StatsType.MYSQL) {
						if(!Main.getInstance().getCfg().getConfig().getString("MySQL.Enable").equals("true")) {
							// A disabled MySQL flag gives Cannot-Remove-Gold here, while a short
							// balance below still reuses Cannot-Set-Gold.
							p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Cannot-Remove-Gold").replace("&", "§"));
						} else {
							if(!MySQL.hasGold(t2, h)) {
								p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Cannot-Set-Gold").replace("&", "§").replace("{gold}", String.valueOf(h)));
								return true;
							}
							if(t2 == cs) {
								// The MYSQL path also does a read followed by a separate write, so
								// the subtraction uses the value fetched in this call.
								MySQL.setGold(p, MySQL.getGold(p) - h);
								p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Remove-Gold-Message-Yourself").replace("&", "§").replace("{gold}", String.valueOf(h)));
								return true;
							} else {
								if(!MySQL.hasGold(t2, h)) {
									p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Cannot-Set-Gold").replace("&", "§").replace("{gold}", String.valueOf(h)));
									return true;
								}
								MySQL.setGold(t2, MySQL.getGold(t2) - h);
								p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Remove-Gold-Message").replace("&", "§").replace("{gold}", String.valueOf(h)).replace("{player}", t2.getName()));
							}
						}
					}
					break;
				case "help":
					// thepit.admin only decides which entries are listed; each admin subcommand
					// still checks its own permission when run.
					if (p.hasPermission("thepit.admin")) {
						p.sendMessage(Main.getInstance().getPrefix() + "Commands");
						// Each entry sends a bullet, a label, hover text from
						// Help-Command-Header.<subcommand> and the command text without a leading
						// slash through nms.sendClickableHoverableMessage.
						Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit reload", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.reload").replace("&", "§"), "thepit reload");
						Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit setspawn", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.setspawn").replace("&", "§"),"thepit setspawn");
						Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit shop", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.shop").replace("&", "§"),"thepit shop");
						Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit stats", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.stats").replace("&", "§"),"thepit stats");
						Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit addgold", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.addgold").replace("&", "§"),"thepit addgold");
						Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit setgold", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.setgold").replace("&", "§"),"thepit setgold");
						Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit setkit", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.setkit").replace("&", "§"),"thepit setkit");
					} else {
						// Players without thepit.admin see only the shop and stats entries.
						p.sendMessage(Main.getInstance().getPrefix() + "Commands");
						Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit shop", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.shop").replace("&", "§"),"thepit shop");
						Main.getInstance().nms.sendClickableHoverableMessage(p, "§b● ", "§f/thepit stats", Main.getInstance().getCfg().getConfig().getString("Help-Command-Header.stats").replace("&", "§"),"thepit stats");
					}
					break;
				default:
					// Unknown subcommands return false, which hands the sender back to Bukkit's
					// usage handling for this command.
					return false;
				}
			}
		}
		// A command that ran reports success, so Bukkit prints no usage text after it.
		return true;
	}
}
