/*
 * Routes the plugin's main command to its subcommands when a player sends it. The first argument
 * picks a branch; the second and third carry an arena name, a player name or a gold amount. Each
 * branch reads its reply text from the config behind Main's getCfg(), colours it, prefixes it with
 * getPrefix() and sends it. Arena work goes to the arena manager. Gold and stats go either to
 * Main's mysql field or to StatsManager, as chosen by getStatsType(). Admin branches check
 * permissions inside themselves, and the gold branches check in a fixed order: argument count,
 * then the target's presence, then the parsed amount.
 */
package ro.renmetro.ThePitMulti;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.ThePitMulti.arena.Arena;
import ro.renmetro.ThePitMulti.manager.SoundManager;
import ro.renmetro.ThePitMulti.manager.StatsManager;

/**
 * Registered as a Bukkit CommandExecutor. It keeps no state of its own and reaches plugin services
 * through Main.getInstance() on each call, so the next command after a config reload sees the
 * reloaded values.
 */
public class TPCommands implements CommandExecutor {

	/**
	 * Returns false on every path, including successful ones. Bukkit treats a false return from a
	 * CommandExecutor as a failed command and may then show the usage text from the plugin
	 * description.
	 */
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label,
			String[] args) {
		// Console and other non-player senders only get the Only-Players message, because the
		// branches below need a Player for permissions, locations, inventories and sounds.
		if (!(cs instanceof Player)) {
			cs.sendMessage(Main.getInstance().getPrefix()
					+ ChatColor.translateAlternateColorCodes(
							'&',
							Main.getInstance().getCfg().getConfig()
									.getString("Only-Players")));
		} else {
			Player p = (Player) cs;
			// With no subcommand, the sender gets the version from the plugin description and a
			// pointer to the help subcommand.
			if (args.length == 0) {
				cs.sendMessage(Main.getInstance().getPrefix()
						+ "§fYou are using §bThePIT §fversion §b"
						+ Main.getInstance().getDescription().getVersion()
						+ " §fby, §bExampleDev");
				cs.sendMessage("Commands: §b/thepit help");
			} else {
				// Lowercasing makes subcommands case-insensitive, so /thepit SetSpawn reaches the
				// setspawn case. A word that matches no case sends nothing and falls through to
				// the final return false.
				switch (args[0].toLowerCase()) {
				case "shop":
					// The shop opens only for a player the arena manager reports as inside an
					// arena; everyone else gets Not-In-Arena.
					if (Main.getInstance().getArenaManager().isInArena(p)) {
						Main.getInstance().openShop(p);
					} else
						p.sendMessage(Main.getInstance().getPrefix()
								+ ChatColor.translateAlternateColorCodes(
										'&',
										Main.getInstance().getCfg().getConfig()
												.getString("Not-In-Arena")));
					break;
				case "help":
					// Players with thepit.admin see the full list of twelve entries; everyone else
					// sees only join, leave and stats.
					if (p.hasPermission("thepit.admin")) {
						p.sendMessage(Main.getInstance().getPrefix() + "Commands");
						// The first seven entries use sendClickableHoverableMessage with a fourth
						// string holding the bare command, without any <arena> argument. The later
						// entries use sendHoverableMessage, which has no such string. Hover texts
						// come from the Help-Command-Header section, with every & replaced by §.
						Main.getInstance().nms
								.sendClickableHoverableMessage(
										p,
										"§b● ",
										"§f/thepit reload",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.reload")
												.replace("&", "§"),
										"thepit reload");
						Main.getInstance()
								.nms
								.sendClickableHoverableMessage(
										p,
										"§b● ",
										"§f/thepit setspawn <arena>",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.setspawn")
												.replace("&", "§"),
										"thepit setspawn");
						Main.getInstance()
								.nms
								.sendClickableHoverableMessage(
										p,
										"§b● ",
										"§f/thepit shop",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.shop")
												.replace("&", "§"),
										"thepit shop");
						Main.getInstance()
								.nms
								.sendClickableHoverableMessage(
										p,
										"§b● ",
										"§f/thepit stats",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.stats")
												.replace("&", "§"),
										"thepit stats");
						Main.getInstance().nms
								.sendClickableHoverableMessage(
										p,
										"§b● ",
										"§f/thepit addgold",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.addgold")
												.replace("&", "§"),
										"thepit addgold");
						Main.getInstance()
								.nms
								.sendClickableHoverableMessage(
										p,
										"§b● ",
										"§f/thepit setgold",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.setgold")
												.replace("&", "§"),
										"thepit setgold");
						Main.getInstance()
								.nms
								.sendClickableHoverableMessage(
										p,
										"§b● ",
										"§f/thepit setkit <arena>",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.setkit")
												.replace("&", "§"),
										"thepit setkit");
						// create and delete share one entry under the arena-manage key, and enable
						// and disable share one under toggle-arena.
						Main.getInstance()
								.nms
								.sendHoverableMessage(
										p,
										"§b● ",
										"§f/thepit create delete <arena>",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.arena-manage")
												.replace("&", "§"));
						Main.getInstance()
								.nms
								.sendHoverableMessage(
										p,
										"§b● ",
										"§f/thepit enable/disable <arena>",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.toggle-arena")
												.replace("&", "§"));
						Main.getInstance()
								.nms
								.sendHoverableMessage(
										p,
										"§b● ",
										"§f/thepit join <arena>",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.join-arena")
												.replace("&", "§"));
						Main.getInstance()
								.nms
								.sendHoverableMessage(
										p,
										"§b● ",
										"§f/thepit leave",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.leave-arena")
												.replace("&", "§"));
						Main.getInstance()
								.nms
								.sendHoverableMessage(
										p,
										"§b● ",
										"§f/thepit arenas",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.arenas")
												.replace("&", "§"));
					} else {
						// The non-admin list keeps the same hover keys as the admin list, so
						// editing a Help-Command-Header entry changes both views.
						p.sendMessage(Main.getInstance().getPrefix() + "Commands");
						Main.getInstance()
								.nms
								.sendHoverableMessage(
										p,
										"§b● ",
										"§f/thepit join <arena>",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.join-arena")
												.replace("&", "§"));
						Main.getInstance()
								.nms
								.sendHoverableMessage(
										p,
										"§b● ",
										"§f/thepit leave",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.leave-arena")
												.replace("&", "§"));
						Main.getInstance().nms
								.sendClickableHoverableMessage(
										p,
										"§b● ",
										"§f/thepit stats",
										Main.getInstance()
												.getCfg()
												.getConfig()
												.getString(
														"Help-Command-Header.stats")
												.replace("&", "§"),
										"thepit stats");
					}
					break;
				case "reload":
					// reload is gated by thepit.reload, a separate node from thepit.admin, which
					// only controls the help listing.
					if (p.hasPermission("thepit.reload")) {
						// The config is reloaded before Plugin-Reloaded is read, so an edited
						// reply text already shows in this message.
						Main.getInstance().getCfg().reloadConfig();
						p.sendMessage(Main.getInstance().getPrefix()
								+ Main.getInstance().getCfg().getConfig().getString("Plugin-Reloaded").replace("&", "§"));
						// A firework twinkle on success and an anvil break on denial give audible
						// feedback; the SoundManager constants are turned into Bukkit sounds with
						// bukkitSound().
						p.playSound(p.getLocation(), SoundManager.FIREWORK_TWINKLE.bukkitSound(), 1.0F, 1.0F);
					} else {
						p.sendMessage(Main.getInstance().getPrefix()
								+ Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1.0F, 1.0F);
					}
					break;
				case "setlobby":
					if (p.hasPermission("thepit.setlobby")) {
						// The player's current location is serialized with Main.serialize and
						// stored under Lobby-Back-Location. save() runs after set() so the written
						// file includes the new value.
						Main.getInstance().getCfg()
								.getConfig()
								.set("Lobby-Back-Location",
										Main.getInstance().serialize(
												p.getLocation()));
						// Lobby-Set is read through Main's own getConfig() rather than getCfg(),
						// so the key must be present in that config.
						p.sendMessage(Main.getInstance().getPrefix()
								+ ChatColor.translateAlternateColorCodes(
										'&',
										Main.getInstance().getConfig()
												.getString("Lobby-Set")));
						Main.getInstance().getCfg().save();
					} else
						p.sendMessage(Main.getInstance().getPrefix()
								+ ChatColor.translateAlternateColorCodes(
										'&',
										Main.getInstance().getCfg().getConfig()
												.getString("NoPerms")));
					break;
				case "create":
					// For create, the usage check comes before the permission check, so a player
					// without thepit.arena.create who omits the name still sees the usage line.
					if (args.length == 1)
						p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit create <arena>");
					else {
						if (p.hasPermission("thepit.arena.create")) {
							// Checking arenaExists first means createArena is never called for a
							// name already in use. {arena} in the reply is replaced with the name
							// exactly as typed.
							if (Main.getInstance().getArenaManager()
									.arenaExists(args[1])) {
								p.sendMessage(Main.getInstance()
										.getPrefix()
										+ ChatColor.translateAlternateColorCodes(
												'&',
												Main.getInstance()
														.getCfg()
														.getConfig()
														.getString(
																"Arena-Already-Exists")
														.replace("{arena}",
																args[1])));
								return false;
							}
							Main.getInstance().getArenaManager()
									.createArena(args[1]);
							p.sendMessage(Main.getInstance().getPrefix()
									+ ChatColor.translateAlternateColorCodes(
											'&',
											Main.getInstance()
													.getCfg()
													.getConfig()
													.getString("Arena-Created")
													.replace("{arena}", args[1])));
						} else
							p.sendMessage(Main.getInstance().getPrefix()
									+ ChatColor.translateAlternateColorCodes(
											'&',
											Main.getInstance().getCfg().getConfig().getString("NoPerms")));
					}
					break;
				case "delete":
					if (args.length == 1)
						p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit delete <arena>");
					else {
						if (p.hasPermission("thepit.arena.delete")) {
							// delete requires the arena to exist. The same not-exists guard, with
							// an early return, appears in setspawn, setkit, join, enable and
							// disable.
							if (!Main.getInstance().getArenaManager().arenaExists(args[1])) {
								p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Not-Exists")));
								return false;
							}
							Main.getInstance().getArenaManager()
									.deleteArena(args[1]);
							p.sendMessage(Main.getInstance().getPrefix()
									+ ChatColor.translateAlternateColorCodes(
											'&',
											Main.getInstance()
													.getCfg()
													.getConfig()
													.getString("Arena-Deleted")
													.replace("{arena}", args[1])));
						} else
							p.sendMessage(Main.getInstance().getPrefix()
									+ ChatColor.translateAlternateColorCodes(
											'&',
											Main.getInstance().getCfg().getConfig().getString("NoPerms")));
					}
					break;
				case "setspawn":
					// Here the permission check comes first, so a player lacking
					// thepit.arena.setspawn gets NoPerms even without giving an arena name.
					if (p.hasPermission("thepit.arena.setspawn")) {
						if (args.length == 1)
							p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit setspawn <arena>");
						else {
							if (!Main.getInstance().getArenaManager().arenaExists(args[1])) {
								p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Not-Exists")));
								return false;
							}
							// The spawn is the player's current position, passed as a Bukkit
							// Location, which also carries the yaw and pitch the player is facing.
							Main.getInstance().getArenaManager()
									.setSpawn(p.getLocation(), args[1]);
							p.sendMessage(Main.getInstance().getPrefix()
									+ ChatColor.translateAlternateColorCodes(
											'&',
											Main.getInstance().getCfg().getConfig().getString("Spawn-Set").replace("{arena}",args[1])));
						}
					} else
						p.sendMessage(Main.getInstance().getPrefix()
								+ ChatColor.translateAlternateColorCodes(
										'&',
										Main.getInstance().getCfg().getConfig()
												.getString("NoPerms")));
					break;
				case "setkit":
					if (p.hasPermission("thepit.arena.setkit")) {
						if (args.length == 1)
							p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit setkit <arena>");
						else {
							if (!Main.getInstance().getArenaManager().arenaExists(args[1])) {
								p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Not-Exists")));
								return false;
							}
							// The kit is taken from the admin's own inventory. Main contents and
							// armor slots are passed in two separate calls, so the arena's kit
							// becomes whatever the player holds at that moment, empty slots
							// included.
							Main.getInstance().getArenaManager()
									.setContents(p.getInventory().getContents(),args[1]);
							Main.getInstance().getArenaManager()
									.setArmorContents(p.getInventory().getArmorContents(), args[1]);
							p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Set-Kit-Message").replace("{arena}", args[1])));
						}
					} else
						p.sendMessage(Main.getInstance().getPrefix()
								+ ChatColor.translateAlternateColorCodes(
										'&',
										Main.getInstance().getCfg().getConfig()
												.getString("NoPerms")));
					break;
				case "join":
					// join needs no permission. After the existence check, addPlayer does the
					// joining, and this code sends no reply of its own.
					if (args.length == 1)
						p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit join <arena>");
					else {
						if (!Main.getInstance().getArenaManager().arenaExists(args[1])) {
							p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Not-Exists")));
							return false;
						}
						Main.getInstance().getArenaManager()
								.addPlayer(p, args[1]);
					}
					break;
				case "leave":
					// leave makes no membership check here and passes the player straight to
					// removePlayer.
					Main.getInstance().getArenaManager().removePlayer(p);
					break;
				case "arenas":
					p.sendMessage(Main.getInstance().getPrefix() + "Arenas:");
					// For an arena named Red with 3 of 10 players, each line reads like ● Red -
					// 3/10. Colour codes are translated only in the part up to the player count;
					// the / and the maximum are appended afterwards.
					for (String s : Main.getInstance().getArenaManager()
							.getArenasName())
						p.sendMessage(ChatColor.translateAlternateColorCodes(
								'&',
								"&3● &f" + s + " &f- &b"
										+ Main.getInstance().getArenaManager()
												.getArenaPlayers(s))
								+ "/"
								+ Main.getInstance().getArenaManager()
										.getArenaMaxPlayers(s));
					break;
				case "stats":
					// All three counts start at 0 and keep that value if the stats type matches
					// neither case.
					Integer kills = 0, deaths = 0, gold = 0;
					// The storage backend from getStatsType() decides where stats are read: the
					// mysql field for MYSQL, the static StatsManager for CONFIG.
					switch (Main.getInstance().getStatsType()) {
					case MYSQL:
						kills = Main.getInstance().mysql.getKills(p);
						deaths = Main.getInstance().mysql.getDeaths(p);
						gold = Main.getInstance().mysql.getGold(p);
						break;
					case CONFIG:
						kills = StatsManager.getKills(p);
						deaths = StatsManager.getDeaths(p);
						gold = StatsManager.getGold(p);
						break;
					}
					// Each line of the Stats-Format list is colour-translated first and then has
					// {kills}, {deaths}, {gold}, {prefix} and {point} replaced, so any & inside
					// the substituted values is left as is. The note sound plays once per format
					// line, so a five-line format plays it five times.
					for (String str : Main.getInstance().getCfg().getConfig()
							.getStringList("Stats-Format")) {
						str = ChatColor.translateAlternateColorCodes('&', str);
						str = str.replace("{kills}", String.valueOf(kills));
						str = str.replace("{deaths}", String.valueOf(deaths));
						str = str.replace("{gold}", String.valueOf(gold));
						str = str.replace("{prefix}", Main.getInstance().getPrefix());
						str = str.replace("{point}", "●");
						p.sendMessage(str);
						p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1.0F, 1.0F);
					}
					break;
				case "setgold":
					if (p.hasPermission("thepit.setgold")) {
						// Fewer than three arguments gives the usage line; arguments beyond the
						// amount are ignored.
						if (args.length == 1 || args.length == 2) {
							p.sendMessage(Main.getInstance().getPrefix()
									+ "Usage §e/thepit setgold <player> <amount");
							return false;
						}
						// Bukkit.getPlayer returns null when no online player matches the name,
						// and that ends the command with Player-Not-Online.
						Player target = Bukkit.getPlayer(args[1]);
						if (target == null) {
							p.sendMessage(Main.getInstance().getPrefix()
									+ Main.getInstance()
											.getCfg()
											.getConfig()
											.getString("Player-Not-Online")
											.replace("&", "§"));
							return false;
						}
						try {
							// Integer.valueOf throws NumberFormatException for text such as 10g,
							// or for values outside the int range such as 3000000000, and the
							// catch below then answers with the usage line. A leading sign is
							// accepted, so -5 parses as a number.
							Integer amount = Integer.valueOf(args[2]);
							switch (Main.getInstance().getStatsType()) {
							case MYSQL:
								// Under MYSQL the write also needs MySQL.Enable to read as true;
								// otherwise Cannot-Set-Gold is sent and nothing is written.
								if (Main.getInstance().getCfg().getConfig()
										.getBoolean("MySQL.Enable")) {
									// target == cs compares references and holds when the named
									// player is the sender. The self case sends
									// Set-Gold-Message-Yourself, while the other case names the
									// target in Set-Gold-Message. In both cases only the sender is
									// told.
									if (target == cs) {
										Main.getInstance().mysql.setGold(p, amount);
										p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message-Yourself").replace("&", "§").replace("{gold}", String.valueOf(amount)));
									} else {
										Main.getInstance().mysql.setGold(target, amount);
										p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message").replace("&", "§").replace("{target}", target.getName()).replace("{gold}", String.valueOf(amount)));
									}
								} else {
									p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Cannot-Set-Gold").replace("&", "§"));
								}
								break;
							case CONFIG:
								// The CONFIG branch has no enable check and writes through
								// StatsManager, with the same self and other messages as the MYSQL
								// branch.
								if (target == cs) {
									StatsManager.setGold(p, amount);
									p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message-Yourself").replace("&", "§").replace("{gold}", String.valueOf(amount)));
								} else {
									StatsManager.setGold(target, amount);
									p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Set-Gold-Message").replace("&", "§").replace("{target}", target.getName()).replace("{gold}", String.valueOf(amount)));
								}
								break;
							}
						} catch (NumberFormatException ex) {
							p.sendMessage(Main.getInstance().getPrefix()
									+ "Usage §e/thepit setgold <player> <amount");
						}
					} else
						p.sendMessage(Main.getInstance().getPrefix()
								+ Main.getInstance().getCfg().getConfig()
										.getString("NoPerms")
										.replace("&", "§"));
					break;
				// The braces give this case its own scope, so its target does not clash with the
				// target declared in setgold, which shares the switch's scope.
				case "addgold": {
					if (p.hasPermission("thepit.addgold")) {
						if (args.length == 1 || args.length == 2) {
							p.sendMessage(Main.getInstance().getPrefix()
									+ "Usage §b/thepit addgold <player> <amount>");
							return false;
						}
						Player target = Bukkit.getPlayer(args[1]);
						if (target == null) {
							p.sendMessage(Main.getInstance().getPrefix()
									+ Main.getInstance()
											.getCfg()
											.getConfig()
											.getString("Player-Not-Online")
											.replace("&", "§"));
							return false;
						}
						try {
							Integer amount = Integer.valueOf(args[2]);
							switch (Main.getInstance().getStatsType()) {
							case MYSQL:
								// This branch reads MySQL.Enable as a string and compares it to
								// the exact text true, whereas setgold and removegold use
								// getBoolean.
								if (Main.getInstance().getCfg().getConfig()
										.getString("MySQL.Enable")
										.equals("true")) {
									// The message is sent before addGold runs. For another player,
									// the Added-Gold-To-Player text goes to the target with
									// {player} set to the sender's name, and the sender gets no
									// confirmation.
									if (target == cs) {
										p.sendMessage(Main.getInstance()
												.getPrefix()
												+ Main.getInstance()
														.getCfg()
														.getConfig()
														.getString("Added-Gold")
														.replace("&", "§")
														.replace("{gold}",
																String.valueOf(amount)));
										Main.getInstance().mysql.addGold(p, amount);
									} else {
										target.sendMessage(Main.getInstance()
												.getPrefix()
												+ Main.getInstance()
														.getCfg()
														.getConfig()
														.getString(
																"Added-Gold-To-Player")
														.replace("&", "§")
														.replace("{gold}",
																String.valueOf(amount)).replace("{player}", p.getName()));
										Main.getInstance().mysql.addGold(target, amount);
									}
								} else {
									p.sendMessage(Main.getInstance().getPrefix()
											+ Main.getInstance().getCfg().getConfig().getString("Cannot-Add-Gold").replace("&", "§"));
								}
								break;
							case CONFIG:
								// Under CONFIG the order matches the MYSQL branch: the message
								// first, then StatsManager.addGold for either the sender or the
								// target.
								if (target == cs) {
									p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Added-Gold").replace("&", "§").replace("{gold}", String.valueOf(amount)));
									StatsManager.addGold(p, amount);
								} else {
									target.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Added-Gold-To-Player").replace("&", "§").replace("{gold}", String.valueOf(amount)).replace("{player}", p.getName()));
									StatsManager.addGold(target, amount);
								}
								break;
							}
						} catch (NumberFormatException ex) {
							p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit addgold <player> <amount>");
						}
					} else
						p.sendMessage(Main.getInstance().getPrefix()
								+ Main.getInstance().getCfg().getConfig()
										.getString("NoPerms")
										.replace("&", "§"));
					break;
				}
				// removegold checks thepit.setgold, the same node as setgold, and has its own
				// braces for the same scoping reason as addgold.
				case "removegold": {
					if (p.hasPermission("thepit.setgold")) {
						if (args.length == 1 || args.length == 2) {
							p.sendMessage(Main.getInstance().getPrefix()
									+ "Usage §e/thepit removegold <player> <amount");
							return false;
						}
						Player target = Bukkit.getPlayer(args[1]);
						if (target == null) {
							p.sendMessage(Main.getInstance().getPrefix()
									+ Main.getInstance()
											.getCfg()
											.getConfig()
											.getString("Player-Not-Online")
											.replace("&", "§"));
							return false;
						}
						try {
							Integer amount = Integer.valueOf(args[2]);
							switch (Main.getInstance().getStatsType()) {
							case MYSQL:
								if (Main.getInstance().getCfg().getConfig()
										.getBoolean("MySQL.Enable")) {
									if (target == cs) {
										// The balance changes only if hasGold returns true for
										// this amount. Otherwise Cannot-Set-Gold is sent and the
										// method returns without writing anything.
										if (!Main.getInstance().mysql
												.hasGold(p, amount)) {
											p.sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig().getString("Cannot-Set-Gold").replace("&", "§").replace("{gold}", String.valueOf(amount)));
											return false;
										}
										// The balance is read and then written back: with 100 gold
										// and an amount of 30, setGold stores 100 - 30 = 70. The
										// read and the write are two separate calls on mysql.
										Main.getInstance().mysql.setGold(
												p,
												Main.getInstance().mysql.getGold(p)
														- amount);
										p.sendMessage(Main.getInstance().getPrefix()+ Main.getInstance().getCfg().getConfig().getString("Remove-Gold-Message-Yourself").replace("&", "§").replace("{gold}", String.valueOf(amount)));
									} else {
										// For another player the same hasGold guard applies to the
										// target, but both the refusal and the Remove-Gold-Message
										// confirmation go to the sender.
										if (!Main.getInstance().mysql.hasGold(target, amount)) {
											p.sendMessage(Main.getInstance()
													.getPrefix()
													+ Main.getInstance()
															.getCfg()
															.getConfig()
															.getString(
																	"Cannot-Set-Gold")
															.replace("&", "§")
															.replace(
																	"{gold}",
																	String.valueOf(amount)));
											return false;
										}
										Main.getInstance()
												.mysql
												.setGold(
														target,
														Main.getInstance().mysql
																.getGold(target)
																- amount);
										p.sendMessage(Main.getInstance().getPrefix()+ Main.getInstance().getCfg().getConfig().getString("Remove-Gold-Message").replace("&", "§").replace("{gold}", String.valueOf(amount)).replace("{player}", target.getName()));
									}
								} else {
									// When MySQL.Enable is false the reply reuses Cannot-Set-Gold,
									// here without a {gold} substitution.
									p.sendMessage(Main.getInstance().getPrefix()+ Main.getInstance().getCfg().getConfig().getString("Cannot-Set-Gold").replace("&", "§"));
								}
								break;
							case CONFIG:
								if (target == cs) {
									// The CONFIG branch mirrors the MYSQL one through
									// StatsManager: hasGold gates the change, and the new value is
									// getGold minus the amount, sent only after the write.
									if (!StatsManager.hasGold(p, amount)) {
										p.sendMessage(Main.getInstance()
												.getPrefix()
												+ Main.getInstance()
														.getCfg()
														.getConfig()
														.getString("Cannot-Set-Gold")
														.replace("&", "§")
														.replace("{gold}",
																String.valueOf(amount)));
										return false;
									}
									StatsManager.setGold(p,
											StatsManager.getGold(p) - amount);
									p.sendMessage(Main.getInstance().getPrefix()
											+ Main.getInstance()
													.getCfg()
													.getConfig()
													.getString(
															"Remove-Gold-Message-Yourself")
													.replace("&", "§")
													.replace("{gold}",
															String.valueOf(amount)));
								} else {
									if (!StatsManager.hasGold(target, amount)) {
										p.sendMessage(Main.getInstance()
												.getPrefix()
												+ Main.getInstance()
														.getCfg()
														.getConfig()
														.getString(
																"Cannot-Set-Gold")
														.replace("&", "§")
														.replace(
																"{gold}",
																String.valueOf(amount)));
										return false;
									}
									StatsManager.setGold(target,
											StatsManager.getGold(target) - amount);
									p.sendMessage(Main.getInstance().getPrefix()
											+ Main.getInstance()
													.getCfg()
													.getConfig()
													.getString(
															"Remove-Gold-Message")
													.replace("&", "§")
													.replace("{gold}",
															String.valueOf(amount))
													.replace("{player}",
															target.getName()));
								}
								break;
							}
						} catch (NumberFormatException ex) {
							p.sendMessage(Main.getInstance().getPrefix() + "Usage §e/thepit removegol <player> <amount");
						}
					} else
						p.sendMessage(Main.getInstance().getPrefix()+ Main.getInstance().getCfg().getConfig().getString("NoPerms").replace("&", "§"));
					break;
				}
				case "enable":
					if (p.hasPermission("thepit.arena.enable")) {
						if (args.length == 1) {
							p.sendMessage(Main.getInstance().getPrefix()
									+ "Usage §b/thepit enable <arena>");
						} else {
							if (!Main.getInstance().getArenaManager()
									.arenaExists(args[1])) {
								p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Not-Exists")));
								return false;
							}
							// getArenaByName runs only for a name the manager has just reported as
							// existing. Enabling an arena that is not disabled is refused with
							// Arena-Already-Enabled and changes nothing.
							Arena arena = Main.getInstance().getArenaManager()
									.getArenaByName(args[1]);
							if (!arena.isDisabled()) {
								p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Already-Enabled")));
								return false;
							}
							arena.setDisabled(false);
							// The reply uses arena.getName() rather than the typed argument, so
							// {arena} shows the stored name.
							p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Has-Enabled").replace("{arena}", arena.getName())));
						}
					} else {
						p.sendMessage(Main.getInstance().getPrefix()+ ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("NoPerms")));
					}
					break;
				case "disable":
					if (p.hasPermission("thepit.arena.disable")) {
						if (args.length == 1) {
							p.sendMessage(Main.getInstance().getPrefix() + "Usage §b/thepit disable <arena>");
						} else {
							if (!Main.getInstance().getArenaManager()
									.arenaExists(args[1])) {
								p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Not-Exists")));
								return false;
							}
							Arena arena = Main.getInstance().getArenaManager().getArenaByName(args[1]);
							// disable mirrors enable: an arena that is already disabled is refused
							// with Arena-Already-Disabled; otherwise setDisabled(true) is applied
							// and Arena-Has-Disabled names the arena.
							if (arena.isDisabled()) {
								p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Already-Disabled")));
								return false;
							}
							arena.setDisabled(true);
							p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Has-Disabled").replace("{arena}", arena.getName())));
						}
					} else {
						p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("NoPerms")));
					}
					break;
				}
			}
		}
		// Reached after every handled subcommand that did not return early, and after any
		// unmatched subcommand word.
		return false;
	}
}
