/*
 * Handles the server events of a PvP arena: joining, slime launch pads, combat tagging, a gold
 * shop, kill rewards with a timed respawn, chat formatting, and world-protection toggles. State
 * shared with the rest of the plugin lives on the Main instance: the fighting tag collection, the
 * killstreaks map keyed by player name, and the worlds list of arena world names. Gold, kills and
 * deaths go to either StatsManager or MySQL, chosen each time by the configured StatsType. Several
 * toggles apply only to worlds in that list and do nothing while it is empty.
 */
package ro.renmetro.ThePIT.misc;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import ro.renmetro.ThePIT.Main;
import ro.renmetro.ThePIT.manager.KitManager;
import ro.renmetro.ThePIT.manager.SoundManager;
import ro.renmetro.ThePIT.manager.SpawnManager;
import ro.renmetro.ThePIT.manager.StatsManager;

/**
 * Event listener whose handlers each read their settings from the config when the event fires
 * rather than caching them, so every toggle is checked per event.
 */
public class listeners implements Listener {

	/**
	 * Runs at HIGH priority, so handlers registered at lower priorities have already seen the join
	 * when this one resets the player.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void PlayerJoinEvent(PlayerJoinEvent e) {

		Player p = e.getPlayer();

		// The inventory is cleared before the default kit is added further down, so a joining
		// player ends up holding only the default kit, whatever they held when they left.
		p.getInventory().clear();

		// Operators and other players both go to the saved spawn when one exists; when none is
		// set, nobody is moved and the player only gets the Waiting-For-Spawn message.
		if (SpawnManager.spawnExists()) {
			if (p.isOp()) {

				p.teleport(SpawnManager.getSpawnLoc());

			} else {

				if (SpawnManager.spawnExists()) {
					p.teleport(SpawnManager.getSpawnLoc());
				}

			}
		} else {
			// The configured message has & turned into § so colour codes written with & in the
			// config show as colours.
			p.sendMessage(Main.getInstance().getPrefix()
					+ Main.getInstance().getCfg().getConfig().getString("Waiting-For-Spawn").replace("&", "§"));
		}

		// A stats record is created only when none exists, so rejoining keeps earlier gold, kills
		// and deaths; with any other StatsType value neither backend is touched.
		if (Main.getInstance().getStatsType() == StatsType.CONFIG) {

			if (!StatsManager.playerExists(p)) {
				StatsManager.createPlayer(p);
			}

		} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

			if (!MySQL.playerExists(p)) {

				MySQL.createPlayer(p);

			}

		}

		// Forcing survival also undoes the spectator mode a player is put in during the death
		// delay if they left before it ended.
		p.setGameMode(GameMode.SURVIVAL);

		KitManager.addDefaultKit(p);

		// Every online player's scoreboard is rebuilt, not only the joiner's, so the others see
		// the new arrival as well.
		for (Player players : Bukkit.getOnlinePlayers()) {

			Main.getInstance().addScoreBoard(players);
		}

		// The streak is set to 0 only when the name has no entry, so a player who rejoins keeps
		// the streak stored under their name.
		if (!Main.getInstance().getKillstreaks().containsKey(p.getName())) {
			Main.getInstance().getKillstreaks().put(p.getName(), 0);
		}

	}

	// LAUNCHPAD METHOD

	@EventHandler
	public void PlayerMoveEvent(PlayerMoveEvent e) {
		final Player p = e.getPlayer();
		final Location loc = p.getLocation();
		// Launch pads work only while Launchpad-Enable is true; the flag is read on every move
		// event.
		if (Main.getInstance().getCfg().getConfig().getBoolean("Launchpad-Enable")) {
			// The location's block is the one at the player's feet, so stepping one block down
			// gives the block being stood on.
			final Block block = loc.getBlock().getRelative(BlockFace.DOWN);
			if (block.getType().equals(Material.SLIME_BLOCK)) {
				// The push follows the look direction scaled by 5, plus 0.2 upward. Example:
				// looking straight north gives direction (0, 0, -1), so velocity becomes (0, 0.2,
				// -5). The pad keeps firing on each move event while the player stays above slime.
				p.setVelocity(p.getEyeLocation().getDirection().multiply(5).add(new Vector(0.0D, 0.2D, 0.0D)));
				p.playSound(p.getLocation(), SoundManager.FIREWORK_TWINKLE.bukkitSound(), 5, 1);
			}
		}
	}

	@EventHandler
	public void PlayerPickupItemEvent(PlayerPickupItemEvent e) {
		// With Disable-Pickup-Items true, every pickup is cancelled for every player in every
		// world.
		if (Main.getInstance().getCfg().getConfig().getBoolean("Disable-Pickup-Items")) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void EntityDamageByEntityEvent(EntityDamageByEntityEvent e) {
		// Only hits on players are handled. Both the victim and the damager, which may be a mob or
		// a projectile, get their unique ids put into the fighting collection.
		if (e.getEntity() instanceof Player) {

			final Player p = (Player) e.getEntity();
			final Entity damaged = e.getEntity();
			Main.getInstance().fighting.add(p.getUniqueId());
			Main.getInstance().fighting.add(e.getDamager().getUniqueId());
			// The delayed task clears both ids after 90 ticks, which is 4.5 seconds at 20 ticks
			// per second. Each hit schedules its own task.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {

				@Override
				public void run() {
					if (Main.getInstance().fighting.contains(p.getUniqueId()))
						Main.getInstance().fighting.remove(p.getUniqueId());
					if (Main.getInstance().fighting.contains(e.getDamager().getUniqueId()))
						Main.getInstance().fighting.remove(e.getDamager().getUniqueId());
				}

			}, 90L);
			// The health bar is sent only when the damager is itself a player, and not when a
			// player damages themselves.
			if (e.getDamager() instanceof Player) {
				Player target = (Player) e.getDamager();
				if (target.getUniqueId() == damaged.getUniqueId())
					return;

				if (Main.getInstance().getCfg().getConfig().getBoolean("ActionBar-Enable")) {
					Util.sendHealthBar(p, target);
				}

				if ((damaged instanceof LivingEntity)
						&& Main.getInstance().getCfg().getConfig().getBoolean("ActionBar-Enable")) {
					Util.sendHealthBar(p, target);
				}

			}
		}
	}

	/**
	 * Every click is checked against the shop. Only an inventory whose title, with & turned into
	 * §, equals Shop-Name ignoring case is treated as the shop.
	 */
	@EventHandler
	public void InventoryClickEvent(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (e.getInventory().getName().equalsIgnoreCase(
				Main.getInstance().getCfg().getConfig().getString("Shop-Name").replace("&", "§"))) {
			// The click is cancelled before anything else, so no item can be taken out of or moved
			// into the shop, even when the click buys nothing.
			e.setCancelled(true);
			// Clicks on empty slots, or on items without meta or a display name, end here, which
			// keeps the name comparisons below from reading null.
			if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null
					|| e.getCurrentItem().getItemMeta().getDisplayName() == null)
				return;

			// Items are matched by their red display name alone. Prices: sword 100 gold, 8
			// obsidian 40, 32 arrows 100, chestplate 250, boots 150. Each later name check still
			// runs after a match, but the names differ, so at most one purchase happens per click.
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', "&cDiamond Sword"))) {

				// The price is checked and taken from the same backend that was chosen at join
				// time.
				if (Main.getInstance().getStatsType() == StatsType.CONFIG) {

					// The balance is checked first, then the price is subtracted from the current
					// value. Example: 130 gold buying the sword leaves 30; with 90 gold the else
					// branch runs and nothing changes.
					if (StatsManager.hasGold(p, 100)) {
						StatsManager.setGold(p, StatsManager.getGold(p) - 100);

						p.closeInventory();
						p.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD));
						p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);

						// Purchase titles read their text and timings from the config on each
						// purchase and are sent even when Title-Enable is false.
						String title = Main.getInstance().getCfg().getConfig()
								.getString("Title.purchased-succesfully.title").replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.purchased-succesfully.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					} else {

						// On too little gold the shop still closes, an anvil sound plays, and the
						// no-enough-gold title is shown; no gold or item changes hands.
						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig().getString("Title.no-enough-gold.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}

				} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

					// The MySQL branch mirrors the config branch step for step, with gold read and
					// written through the database helper.
					if (MySQL.hasGold(p, 100)) {
						MySQL.setGold(p, MySQL.getGold(p) - 100);

						p.closeInventory();
						p.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD));
						p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig()
								.getString("Title.purchased-succesfully.title").replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.purchased-succesfully.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					} else {

						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig().getString("Title.no-enough-gold.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}
				}
			}
			// Obsidian is sold as one stack of 8 for 40 gold.
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', "&cObsidian"))) {

				if (Main.getInstance().getStatsType() == StatsType.CONFIG) {

					if (StatsManager.hasGold(p, 40)) {
						StatsManager.setGold(p, StatsManager.getGold(p) - 40);

						p.closeInventory();
						p.getInventory().addItem(new ItemStack(Material.OBSIDIAN, 8));
						p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);

						String title = Main.getInstance().getCfg().getConfig()
								.getString("Title.purchased-succesfully.title").replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.purchased-succesfully.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					} else {

						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig().getString("Title.no-enough-gold.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}

				} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

					if (MySQL.hasGold(p, 40)) {
						MySQL.setGold(p, MySQL.getGold(p) - 40);

						p.closeInventory();
						p.getInventory().addItem(new ItemStack(Material.OBSIDIAN, 8));
						p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig()
								.getString("Title.purchased-succesfully.title").replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.purchased-succesfully.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					} else {

						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig().getString("Title.no-enough-gold.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}
				}
			}
			// Arrows cost 100 gold for a stack of 32.
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', "&cArrow"))) {

				if (Main.getInstance().getStatsType() == StatsType.CONFIG) {

					if (StatsManager.hasGold(p, 100)) {
						StatsManager.setGold(p, StatsManager.getGold(p) - 100);

						p.closeInventory();
						p.getInventory().addItem(new ItemStack(Material.ARROW, 32));
						p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig()
								.getString("Title.purchased-succesfully.title").replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.purchased-succesfully.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					} else {

						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig().getString("Title.no-enough-gold.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}

				} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

					if (MySQL.hasGold(p, 100)) {
						MySQL.setGold(p, MySQL.getGold(p) - 100);

						p.closeInventory();
						p.getInventory().addItem(new ItemStack(Material.ARROW, 32));
						p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig()
								.getString("Title.purchased-succesfully.title").replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.purchased-succesfully.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					} else {

						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig().getString("Title.no-enough-gold.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}
				}
			}
			// The chestplate goes straight into the armour slot, so anything already worn there is
			// overwritten and not returned to the inventory.
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', "&cDiamond Chestplate"))) {

				if (Main.getInstance().getStatsType() == StatsType.CONFIG) {

					if (StatsManager.hasGold(p, 250)) {
						StatsManager.setGold(p, StatsManager.getGold(p) - 250);

						p.closeInventory();
						p.getInventory().setChestplate(new ItemStack(Material.DIAMOND_CHESTPLATE));
						p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig()
								.getString("Title.purchased-succesfully.title").replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.purchased-succesfully.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					} else {

						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig().getString("Title.no-enough-gold.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}

				} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

					if (MySQL.hasGold(p, 250)) {
						MySQL.setGold(p, MySQL.getGold(p) - 250);

						p.closeInventory();
						p.getInventory().setChestplate(new ItemStack(Material.DIAMOND_CHESTPLATE));
						p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);

						String title = Main.getInstance().getCfg().getConfig()
								.getString("Title.purchased-succesfully.title").replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.purchased-succesfully.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					} else {

						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig().getString("Title.no-enough-gold.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}
				}
			}
			// Boots are also set directly into the armour slot, replacing whatever pair was worn.
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', "&cDiamond Boots"))) {

				if (Main.getInstance().getStatsType() == StatsType.CONFIG) {

					if (StatsManager.hasGold(p, 150)) {
						StatsManager.setGold(p, StatsManager.getGold(p) - 150);

						p.closeInventory();
						p.getInventory().setBoots(new ItemStack(Material.DIAMOND_BOOTS));

						p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig()
								.getString("Title.purchased-succesfully.title").replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.purchased-succesfully.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					} else {

						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig().getString("Title.no-enough-gold.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}

				} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

					if (MySQL.hasGold(p, 150)) {
						MySQL.setGold(p, MySQL.getGold(p) - 150);

						p.closeInventory();
						p.getInventory().setBoots(new ItemStack(Material.DIAMOND_BOOTS));
						p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig()
								.getString("Title.purchased-succesfully.title").replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.purchased-succesfully.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig()
								.getInt("Title.purchased-succesfully.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					} else {

						p.closeInventory();
						p.playSound(p.getLocation(), SoundManager.ANVIL_BREAK.bukkitSound(), 1, 1);
						String title = Main.getInstance().getCfg().getConfig().getString("Title.no-enough-gold.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.no-enough-gold.fadeOut");
						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}
				}
			}
		}
	}

	@EventHandler
	public void PlayerDeathEvent(PlayerDeathEvent e) {
		// The victim's inventory and the event's drop list are both cleared, so nothing is left on
		// the ground and the kit given at respawn starts from empty.
		Player p = e.getEntity();

		p.getInventory().clear();

		e.getDrops().clear();

		// A death counts as a player kill only when the killer is a player; for any other cause
		// the killer is null, the instanceof check fails, and the else branch runs.
		if ((p.getKiller() instanceof Player)) {

			// The victim gets one death, and the killer gets one kill plus the Per-Kill-Gold
			// amount, in whichever backend is configured.
			if (Main.getInstance().getStatsType() == StatsType.CONFIG) {

				StatsManager.addDeaths(p, 1);
				StatsManager.addKills(p.getKiller(), 1);
				StatsManager.addGold(p.getKiller(), Main.getInstance().getCfg().getConfig().getInt("Per-Kill-Gold"));

			} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

				MySQL.addDeaths(p, 1);

				MySQL.addKills(p.getKiller(), 1);

				MySQL.addGold(p.getKiller(), Main.getInstance().getCfg().getConfig().getInt("Per-Kill-Gold"));

			}

			// The killer's streak is raised and then the victim's entry is reset to 0, so dying
			// ends a streak even for a player with no entry yet.
			Main.getInstance().addKillStreak(p.getKiller());

			Main.getInstance().getKillstreaks().put(p.getName(), 0);

			// Killing a player grants Per-Kill-XP experience; when that raises the killer's level,
			// the level-up handler below shows its title.
			Util.changeExp(p.getKiller(), Main.getInstance().getCfg().getConfig().getInt("Per-Kill-XP"));

			// The duration is configured in seconds and multiplied by 20 to get ticks. Example:
			// Regeneration.seconds 5 gives 100 ticks; the amplifier is passed unchanged, and 0 is
			// the first effect level.
			p.getKiller()
					.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION,
							Main.getInstance().getCfg().getConfig().getInt("Regeneration.seconds") * 20,
							Main.getInstance().getCfg().getConfig().getInt("Regeneration.amplifier")));

			// The action bar names the victim through {killed}; & becomes § before the name is
			// inserted.
			Main.getInstance().nms.sendActionBar(p.getKiller(),
					Main.getInstance().getCfg().getConfig().getString("Actionbar.kill-player").replace("&", "§")
							.replace("{killed}", p.getName()));

			p.getKiller().playSound(p.getKiller().getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);

			// The Gold-Receive text fills {xp} and {killed}, converts & to §, then fills {gold},
			// using the same config values that were just granted.
			p.getKiller().sendMessage(Main.getInstance().getPrefix() + Main.getInstance().getCfg().getConfig()
					.getString("Gold-Receive")
					.replace("{xp}", String.valueOf(Main.getInstance().getCfg().getConfig().getInt("Per-Kill-XP")))
					.replace("{killed}", p.getName()).replace("&", "§").replace("{gold}",
							String.valueOf(Main.getInstance().getCfg().getConfig().getInt("Per-Kill-Gold"))));

			// Every online player receives the kill broadcast; the event's own death message is
			// left unchanged in this branch.
			for (Player pl : Bukkit.getOnlinePlayers()) {
				pl.sendMessage(Main.getInstance().getPrefix()
						+ Main.getInstance().getCfg().getConfig().getString("Player-Kill-Message").replace("&", "§")
								.replace("{killer}", p.getKiller().getName()).replace("{killed}", p.getName())
								.replace("{gold}",
										String.valueOf(Main.getInstance().getCfg().getConfig().getInt("Per-Kill-Gold")))

				);
			}

		} else {
			// Deaths without a player killer add a death to the victim only; no gold, streak or
			// experience changes.
			if (Main.getInstance().getStatsType() == StatsType.CONFIG) {

				StatsManager.addDeaths(p, 1);

			} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {

				MySQL.addDeaths(p, 1);

			}
			// The death message is replaced only for these deaths, with & converted before
			// {player} is filled.
			e.setDeathMessage(Main.getInstance().getPrefix()
					+ Main.getInstance().getCfg().getConfig().getString("Death-Message").replace("&", "§").replace(
							"{player}", p.getName()));

		}

		// Health is set to full and exhaustion to zero while the player is still in the death
		// event, and dropped experience is set to 0 so no orbs appear.
		p.setHealth(20.0D);
		p.setExhaustion(0.0F);
		e.setDroppedExp(0);

		// The timer first runs on the next tick and then every 20 ticks. With delay 3, the runs at
		// ticks 0, 20 and 40 keep the player in spectator mode and count delay down to 0; the run
		// at tick 60 restores survival and cancels the timer, giving about three seconds of
		// spectating.
		new BukkitRunnable() {

			int delay = 3;

			@Override
			public void run() {

				// The death title, when enabled, is resent on each of the three spectator runs.
				if (delay != 0) {

					p.setGameMode(GameMode.SPECTATOR);

					if (Main.getInstance().getCfg().getConfig().getBoolean("Title-Enable")) {

						String title = Main.getInstance().getCfg().getConfig().getString("Title.player-death.title")
								.replace("&", "§");
						int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.player-death.fadeIn");
						int stay = Main.getInstance().getCfg().getConfig().getInt("Title.player-death.stay");
						int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.player-death.fadeOut");

						Main.getInstance().nms.sendTitle(p, title, fadeIn, stay, fadeOut);
					}

					delay--;

				} else {

					// Blindness lasts 30 ticks, 1.5 seconds, at the first level.
					p.setGameMode(GameMode.SURVIVAL);

					p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 0));
					p.playSound(p.getLocation(), SoundManager.ORB_PICKUP.bukkitSound(), 1, 1);
					// The teleport and the default kit both depend on a saved spawn; without one
					// the player respawns in place with the inventory cleared at death.
					if (SpawnManager.spawnExists()) {

						p.teleport(SpawnManager.getSpawnLoc());

						KitManager.addDefaultKit(p);
					}
					cancel();

				}
			}
		}.runTaskTimer(Main.getInstance(), 0L, 20L);

		// This loop runs during the death event, before the timer's first run, so the blindness
		// added at respawn is not removed by it.
		for (PotionEffect effect : p.getActivePotionEffects()) // remove potion
																// effects
			p.removePotionEffect(effect.getType());

	}

	@EventHandler
	public void AsyncPlayerChatEvent(AsyncPlayerChatEvent e) {

		Player p = e.getPlayer();

		// The final replacement turns every ">>" in the filled format into », including any typed
		// inside the chat message.
		if (Main.getInstance().getCfg().getConfig().getBoolean("Chat-Enable")) {

			// & is converted before the placeholders are filled in. An & typed in chat or in a
			// display name therefore stays as text and does not become a colour code. A % typed in
			// chat is doubled, since the server fills the format with String.format.
			e.setFormat(Main.getInstance().getCfg().getConfig().getString("Chat-Format").replace("&", "§")
					.replace("{level}", String.valueOf(p.getLevel()))
					.replace("{name}", p.getName())
					.replace("{displayname}", p.getDisplayName()).replace("{message}", e.getMessage().replace("%", "%%")).replace(">>", "»"));

		}

	}

	/**
	 * HIGHEST priority with ignoreCancelled means this runs after other handlers and is skipped
	 * when one has already cancelled the change.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void WeatherChangeEvent(WeatherChangeEvent e) {

		if (Main.getInstance().getCfg().getConfig().getBoolean("Disable-Weather")) {
			// A change to clear weather is always allowed; only changes that would start rain are
			// considered.
			if (!e.toWeatherState()) {
				return;
			}
			// An empty worlds list turns the toggle off entirely, since no world name can match.
			if (Main.getInstance().worlds.isEmpty()) {
				return;
			}
			if (Main.getInstance().worlds.contains(e.getWorld().getName())) {

				e.setCancelled(true);
				// Besides cancelling, the weather duration is zeroed and thunder is turned off in
				// that world.
				e.getWorld().setWeatherDuration(0);

				e.getWorld().setThundering(false);
			}
		}
	}

	@EventHandler
	public void FoodLevelChangeEvent(FoodLevelChangeEvent e) {
		// Only players are affected, and only in listed worlds while Disable-Hunger-Lost is true.
		if ((Main.getInstance().getCfg().getConfig().getBoolean("Disable-Hunger-Lost"))
				&& (e.getEntityType() == EntityType.PLAYER)) {
			Player p = (Player) e.getEntity();

			if (Main.getInstance().worlds.isEmpty()) {
				return;
			}
			if ((Main.getInstance().worlds.contains(p.getWorld().getName()))
					&& (Main.getInstance().getCfg().getConfig().getBoolean("Disable-Hunger-Lost"))) {
				// The change is cancelled; when the proposed food level is below 19 it is also set
				// to 20 on the event.
				e.setCancelled(true);
				if (e.getFoodLevel() < 19) {
					e.setFoodLevel(20);
				}
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void ProjectileHitEvent(ProjectileHitEvent e) {
		// When Remove-Arrow is set, any arrow is deleted as soon as it hits a block or an entity,
		// so none stay stuck or can be picked up.
		if ((e.getEntity() instanceof Arrow) && Main.getInstance().getCfg().getBoolean("Remove-Arrow")) {
			e.getEntity().remove();
		}
	}

	@EventHandler
	public void EntityDamageEvent(EntityDamageEvent e) {
		// Only damage to players is handled here.
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getEntity();

		// Both the fall-damage block and the void handling below sit inside this flag, so with
		// Disable-Fall-Damage false, or an empty worlds list, void damage is left to the server.
		if (Main.getInstance().getCfg().getConfig().getBoolean("Disable-Fall-Damage")) {
			if (Main.getInstance().worlds.isEmpty()) {
				return;
			}
			if ((Main.getInstance().worlds.contains(p.getWorld().getName()))
					&& (e.getCause() == EntityDamageEvent.DamageCause.FALL)) {

				e.setCancelled(true);

			}

			// In a listed world, void damage sends the player back to spawn when one is set; the
			// damage event itself is not cancelled.
			if ((e.getCause() == EntityDamageEvent.DamageCause.VOID)
					&& (Main.getInstance().worlds.contains(p.getWorld().getName()))) {
				if (SpawnManager.spawnExists()) {
					p.teleport(SpawnManager.getSpawnLoc());
				} else {
					p.setHealth(0.0D);
					// Without a spawn the player is killed and kicked. {prefix} is filled before
					// the & codes are translated, so & codes inside the prefix are translated as
					// well.
					p.kickPlayer(ChatColor.translateAlternateColorCodes('&',
							Main.getInstance().getCfg().getConfig().getString("Void-Kick-Message").replace("{prefix}",
									Main.getInstance().getPrefix())));
				}
			}
		}
	}

	@EventHandler
	public void PlayerLevelChangeEvent(PlayerLevelChangeEvent e) {

		Player p = e.getPlayer();

		if (Main.getInstance().getCfg().getConfig().getBoolean("Title-Enable")) {
			// Titles appear only when the level goes up; a drop or an unchanged level shows
			// nothing.
			if (e.getOldLevel() < e.getNewLevel()) {
				String title = Main.getInstance().getCfg().getConfig().getString("Title.level-up.title").replace("&",
						"§");
				// The subtitle first turns [->] into an arrow and & into §, then fills {new_level}
				// and {old_level}. Example: going from 4 to 5 fills 5 and 4.
				String subtitle = Main.getInstance().getCfg().getConfig().getString("Title.level-up.subtitle")
						.replace("[->]", "➠").replace("&", "§").replace("{new_level}", String.valueOf(e.getNewLevel()))
						.replace("{old_level}", String.valueOf(e.getOldLevel()));
				int fadeIn = Main.getInstance().getCfg().getConfig().getInt("Title.level-up.fadeIn");
				int stay = Main.getInstance().getCfg().getConfig().getInt("Title.level-up.stay");
				int fadeOut = Main.getInstance().getCfg().getConfig().getInt("Title.level-up.fadeOut");

				Main.getInstance().nms.sendTitleAndSubtitle(p, title, subtitle, fadeIn, stay, fadeOut);

				p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 5, 1);

			}
		}
	}

	@EventHandler
	public void EntityExplodeEvent(EntityExplodeEvent e) {
		// Every entity explosion in a listed world is cancelled whenever the flag is set.
		if (Main.getInstance().getCfg().getConfig().getBoolean("DisableEntityExplode")) {
			if (Main.getInstance().worlds.isEmpty()) {
				return;
			}
			if (Main.getInstance().worlds.contains(e.getEntity().getWorld().getName())) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void CreatureSpawnEvent(CreatureSpawnEvent e) {
		// All creature spawns in listed worlds are cancelled whatever their spawn reason,
		// including spawners and eggs.
		if (Main.getInstance().getCfg().getConfig().getBoolean("DisableCreatureSpawnEvent")) {
			if (Main.getInstance().worlds.isEmpty()) {
				return;
			}
			if (Main.getInstance().worlds.contains(e.getEntity().getWorld().getName())) {
				e.setCancelled(true);
			}
		}
	}
}
