/*
 * Runs as the Bukkit plugin entry point for a PvP game mode. On enable it picks a version handler
 * from the server's package name and stops if none matches. It then sets up commands, config,
 * arenas, an optional MySQL connection, stats, the killstreak config and listeners, picks the
 * storage backend, and attaches scoreboards to players already online. Shared state lives here:
 * the singleton instance, the fighting list, the name-keyed killstreak map and the stats type. The
 * stats type decides whether gold is read and written through StatsManager or through mysql. It
 * also offers location serialization, the shop GUI and a WorldGuard PvP check.
 */
package ro.renmetro.ThePitMulti;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

import ro.renmetro.ThePitMulti.arena.ArenaManager;
import ro.renmetro.ThePitMulti.manager.ConfigManager;
import ro.renmetro.ThePitMulti.manager.KillstreakManager;
import ro.renmetro.ThePitMulti.manager.ScoreboardManager;
import ro.renmetro.ThePitMulti.manager.StatsManager;
import ro.renmetro.ThePitMulti.misc.MySQL;
import ro.renmetro.ThePitMulti.misc.StatsType;
import ro.renmetro.ThePitMulti.misc.Util;
import ro.renmetro.ThePitMulti.misc.listeners;
import ro.renmetro.ThePitMulti.support.VersionHandler;
import ro.renmetro.ThePitMulti.support.v1_10.v1_10_R1;
import ro.renmetro.ThePitMulti.support.v1_11.v1_11_R1;
import ro.renmetro.ThePitMulti.support.v1_12.v1_12_R1;
import ro.renmetro.ThePitMulti.support.v1_8.v1_8_R1;
import ro.renmetro.ThePitMulti.support.v1_8.v1_8_R2;
import ro.renmetro.ThePitMulti.support.v1_8.v1_8_R3;
import ro.renmetro.ThePitMulti.support.v1_9.v1_9_R1;
import ro.renmetro.ThePitMulti.support.v1_9.v1_9_R2;

public class Main extends JavaPlugin {

    /**
     * Set at the start of onEnable; getInstance returns null before that.
     */
    private static Main instance;
    /**
     * Stays null when the server version matches no supported package, and onEnable uses that null
     * to abort.
     */
    public VersionHandler nms;
    private ConfigManager cfg = new ConfigManager();
    private ArenaManager arenaManager = new ArenaManager();
    public MySQL mysql;
    /**
     * Defaults to CONFIG, which stays in effect when storage-type matches neither "file" nor
     * "MySQL".
     */
    private StatsType statsType = StatsType.CONFIG;
    /**
     * UUIDs of players treated as in combat; getStatus only checks membership, so duplicates make
     * no difference to it.
     */
    public ArrayList<UUID> fighting = new ArrayList<>();
    /**
     * Keyed by player name rather than UUID, and addKillStreak only increments names that are
     * already present.
     */
    private HashMap<String, Integer> killstreaks = new HashMap<>();
    KillstreakManager killstreakcfg = new KillstreakManager();

    public void onEnable() {
        // Must run first, because later setup and the scheduled scoreboard tasks reach the plugin
        // through getInstance.
        setInstance(this);
        getServerVersion();
        // getServerVersion has already asked Bukkit to disable the plugin in this case; returning
        // skips the rest of setup.
        if (nms == null) {
            return;
        }
        getCommand("thepit").setExecutor(new TPCommands());
        cfg.setup(this);
        saveDefaultConfig();
        arenaManager.setup();
        arenaManager.loadArenas();
        ConnectMySQL();
        StatsManager.setup();
        killstreakcfg.setup();
        Bukkit.getPluginManager().registerEvents(new listeners(), this);
        // Uses substring matching and checks "file" before "MySQL". The storage type is chosen
        // here independently of MySQL.Enable, which alone decides in ConnectMySQL whether a
        // connection is made.
        if (cfg.getConfig().getString("storage-type").contains("file")) {
            setStatsType(StatsType.CONFIG);
        } else if (cfg.getConfig().getString("storage-type").contains("MySQL")) {
            setStatsType(StatsType.MYSQL);
        }
        // Covers players who are online when the plugin enables, for example after a reload.
        for (Player players : Bukkit.getOnlinePlayers()) {
            addScoreBoard(players);
        }
    }

    public static Main getInstance() {
        return instance;
    }

    private static void setInstance(Main instance) {
        Main.instance = instance;
    }

    public String getPrefix() {
        // Replaces ">>" with » before translating & colour codes, so "&c>> " becomes a red "» ".
        return ChatColor.translateAlternateColorCodes('&', cfg.getConfig().getString("Prefix").replace(">>", "\u00bb"));
    }

    public ArenaManager getArenaManager() {
        return arenaManager;
    }

    public ConfigManager getCfg() {
        return cfg;
    }

    // Picks the NMS handler matching the server's CraftBukkit package version.
    private void getServerVersion() {
        // Takes the last package segment of the server class, e.g.
        // "org.bukkit.craftbukkit.v1_12_R1" yields "v1_12_R1", which is then matched against the
        // supported cases.
        String version = Bukkit.getServer().getClass().getPackage().getName();
        version = version.substring(version.lastIndexOf('.') + 1);
        switch (version) {
            case "v1_8_R1":
                nms = new v1_8_R1();
                getLogger().info("Loading support for v1_8_R1 Spigot version.");
                break;
            case "v1_8_R2":
                nms = new v1_8_R2();
                getLogger().info("Loading support for v1_8_R2 Spigot version.");
                break;
            case "v1_8_R3":
                nms = new v1_8_R3();
                getLogger().info("Loading support for v1_8_R3 Spigot version.");
                break;
            case "v1_9_R1":
                nms = new v1_9_R1();
                getLogger().info("Loading support for v1_9_R1 Spigot version.");
                break;
            case "v1_9_R2":
                nms = new v1_9_R2();
                getLogger().info("Loading support for v1_9_R2 Spigot version.");
                break;
            case "v1_10_R1":
                nms = new v1_10_R1();
                getLogger().info("Loading support for v1_10_R1 Spigot version.");
                break;
            case "v1_11_R1":
                nms = new v1_11_R1();
                getLogger().info("Loading support for v1_11_R1 Spigot version.");
                break;
            case "v1_12_R1":
                nms = new v1_12_R1();
                getLogger().info("Loading support for v1_12_R1 Spigot version.");
                break;
        }
        // Any unlisted version leaves nms null. The plugin is disabled, and onEnable checks the
        // same null to stop setup.
        if (nms == null) {
            getLogger().info("Can't enable the plugin. Plugin not compatible with your version.");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    public StatsType getStatsType() {
        return statsType;
    }

    public void setStatsType(StatsType statsType) {
        this.statsType = statsType;
    }

    /**
     * Does nothing unless MySQL.Enable is true, in which case mysql stays null. Otherwise it
     * connects and creates the ThePit_stats table with UUID, NAME, KILLS, DEATHS and GOLD columns.
     */
    private void ConnectMySQL() {
        if (cfg.getConfig().getBoolean("MySQL.Enable")) {
            String host = cfg.getConfig().getString("MySQL.host");
            int port = cfg.getConfig().getInt("MySQL.port");
            String username = cfg.getConfig().getString("MySQL.username");
            String database = cfg.getConfig().getString("MySQL.database");
            String password = cfg.getConfig().getString("MySQL.password");

            // The constructor takes database before username, which is not the order the values
            // are read in above.
            mysql = new MySQL(host, port, database, username, password);
            mysql.connect();
            mysql.createTable("ThePit_stats", "UUID VARCHAR(36), NAME VARCHAR(36), KILLS int, DEATHS int, GOLD int");
        }
    }

    /**
     * Returns one of two configured status strings with & colour codes translated, chosen only by
     * membership in fighting.
     */
    public String getStatus(Player p) {
        if (fighting.contains(p.getUniqueId())) {
            return ChatColor.translateAlternateColorCodes('&', cfg.getConfig().getString("Player-Status.fighting"));
        }
        return ChatColor.translateAlternateColorCodes('&', cfg.getConfig().getString("Player-Status.idling"));
    }

    public String getTime() {
        Calendar cal = Calendar.getInstance();
        // Builds a new formatter from the Date-Format pattern on each call; a pattern like
        // "dd/MM/yyyy" gives the current day in that form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(cfg.getConfig().getString("Date-Format"));
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * Returns the live map, so callers add or reset streaks by changing it directly.
     */
    public HashMap<String, Integer> getKillstreaks() {
        return killstreaks;
    }
    
    public String serialize(Location loc) {
        // Joins world name, x, y, z, yaw and pitch with commas, e.g.
        // "world,0.5,64.0,-3.5,90.0,0.0".
        return loc.getWorld().getName() + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ() + "," + loc.getYaw() + "," + loc.getPitch();
    }
    
    public Location deserialize(String loc) {
        // Reads fields by position in the order serialize writes them. Bukkit.getWorld returns
        // null for a world that isn't loaded, and that null goes into the Location unchanged.
        String[] parts = loc.split(",");
        return new Location(Bukkit.getWorld(parts[0]), Double.valueOf(parts[1]), Double.valueOf(parts[2]), Double.valueOf(parts[3]), Float.valueOf(parts[4]), Float.valueOf(parts[5]));
    }

    /**
     * Only players who already have an entry in killstreaks are counted; with no entry, nothing is
     * incremented or rewarded.
     */
    public void addKillStreak(Player killer) {
        if (killstreaks.containsKey(killer.getName())) {
            int kills = killstreaks.get(killer.getName());
            kills++;
            killstreaks.put(killer.getName(), kills);
            // Walks only the top-level keys of the Killstreaks section. Each key is parsed as an
            // integer, so a non-numeric key throws NumberFormatException.
            Iterator<String> itr = killstreakcfg.getConfig().getConfigurationSection("Killstreaks").getKeys(false).iterator();
            while (itr.hasNext()) {
                String streak = itr.next();
                // Rewards fire only on an exact match: with keys "5" and "10", reaching 5 kills
                // pays the "5" entry and reaching 6 pays nothing.
                if (kills == Integer.valueOf(streak)) {
                    Util.changeExp(killer, killstreakcfg.getConfig().getInt("Killstreaks." + streak + ".exp-receive"));
                    // Gold goes to whichever backend the stats type selects; experience goes
                    // through Util regardless of backend.
                    switch (getStatsType()) {
                        case MYSQL:
                            mysql.addGold(killer, killstreakcfg.getConfig().getInt("Killstreaks." + streak + ".gold-receive"));
                            break;
                        case CONFIG:
                            StatsManager.addGold(killer, killstreakcfg.getConfig().getInt("Killstreaks." + streak + ".gold-receive"));
                    }
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        // Broadcasts to every online player, with {killer} replaced before colour
                        // codes are translated.
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', killstreakcfg.getConfig().getString("Killstreaks." + streak + ".message").replace("{killer}", killer.getName())));
                    }
                }
            }
        }
    }

    public void openShop(Player p) {
        // Opens a 27-slot, three-row chest whose title comes from Shop-Name with & turned straight
        // into the section sign. Purchases are not handled here; this method only builds the
        // display.
        Inventory inv = Bukkit.createInventory(null, 27, getInstance().getCfg().getConfig().getString("Shop-Name").replace("&", "\u00a7"));
        ItemStack sword, obsidian, arrows, chestplate, boots;
        sword = new ItemStack(Material.DIAMOND_SWORD);
        obsidian = new ItemStack(Material.OBSIDIAN, 8);
        arrows = new ItemStack(Material.ARROW, 32);
        chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE);
        boots = new ItemStack(Material.DIAMOND_BOOTS);
        ItemMeta swordMeta = sword.getItemMeta();
        ItemMeta obsidianMeta = obsidian.getItemMeta();
        ItemMeta arrowsMeta = arrows.getItemMeta();
        ItemMeta chestplateMeta = chestplate.getItemMeta();
        ItemMeta bootsMeta = boots.getItemMeta();
        ArrayList<String> swordLore = new ArrayList<>();
        ArrayList<String> obsidianLore = new ArrayList<>();
        ArrayList<String> arrowsLore = new ArrayList<>();
        ArrayList<String> chestplateLore = new ArrayList<>();
        ArrayList<String> bootsLore = new ArrayList<>();
        swordLore.add("");
        swordLore.add(ChatColor.translateAlternateColorCodes('&', "&7&oLost on death."));
        swordLore.add(ChatColor.translateAlternateColorCodes('&', "&7Cost: &6100g"));
        // Each item gets an affordability line checked against the active backend. If the stats
        // type is neither CONFIG nor MYSQL, no such line is added.
        if (getStatsType() == StatsType.CONFIG) {
            // The price shown in the lore text and the amount passed to hasGold are written
            // separately, so changing a price means editing both.
            if (StatsManager.hasGold(p, 100)) {
                swordLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6100 gold."));
            } else {
                swordLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        } else {
            if (getStatsType() == StatsType.MYSQL) {
                if (mysql.hasGold(p, 100)) {
                    swordLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6100 gold."));
                } else {
                    swordLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
                }
            }
        }
        obsidianLore.add("");
        obsidianLore.add(ChatColor.translateAlternateColorCodes('&', "&7&oLost on death."));
        // Obsidian costs 40 gold for a stack of 8.
        obsidianLore.add(ChatColor.translateAlternateColorCodes('&', "&7Cost: &640g"));
        if (getStatsType() == StatsType.CONFIG) {
            if (StatsManager.hasGold(p, 40)) {
                obsidianLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &640 gold."));
            } else {
                obsidianLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        } else {
            if (getStatsType() == StatsType.MYSQL) {
                if (mysql.hasGold(p, 40)) {
                    obsidianLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &640 gold."));
                } else {
                    obsidianLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
                }
            }
        }
        arrowsLore.add("");
        arrowsLore.add(ChatColor.translateAlternateColorCodes('&', "&7&oLost on death."));
        // Arrows cost 100 gold for 32.
        arrowsLore.add(ChatColor.translateAlternateColorCodes('&', "&7Cost: &6100g"));
        if (getStatsType() == StatsType.CONFIG) {
            if (StatsManager.hasGold(p, 100)) {
                arrowsLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6100 gold."));
            } else {
                arrowsLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        } else {
            if (getStatsType() == StatsType.MYSQL) {
                if (mysql.hasGold(p, 100)) {
                    arrowsLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6100 gold."));
                } else {
                    arrowsLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
                }
            }
        }
        // Armour lore opens with an extra auto-equip line, so its cost line sits one line lower
        // than the other items'.
        chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&7Auto-equips on buy!"));
        chestplateLore.add("");
        chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&7&oLost on death."));
        chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&7Cost: &6250g"));
        if (getStatsType() == StatsType.CONFIG) {
            if (StatsManager.hasGold(p, 250)) {
                chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6250 gold."));
            } else {
                chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        } else {
            if (getStatsType() == StatsType.MYSQL) {
                if (mysql.hasGold(p, 250)) {
                    chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6250 gold."));
                } else {
                    chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
                }
            }
        }
        bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&7Auto-equips on buy!"));
        bootsLore.add("");
        bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&7&oLost on death."));
        bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&7Cost: &6150g"));
        if (getStatsType() == StatsType.CONFIG) {
            if (StatsManager.hasGold(p, 150)) {
                bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6150 gold."));
            } else {
                bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        } else {
            if (getStatsType() == StatsType.MYSQL) {
                if (mysql.hasGold(p, 150)) {
                    bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6150 gold."));
                } else {
                    bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
                }
            }
        }
        swordMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cDiamond Sword"));
        obsidianMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cObsidian"));
        arrowsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cArrow"));
        chestplateMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cDiamond Chestplate"));
        bootsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cDiamond Boots"));
        swordMeta.setLore(swordLore);
        obsidianMeta.setLore(obsidianLore);
        arrowsMeta.setLore(arrowsLore);
        chestplateMeta.setLore(chestplateLore);
        bootsMeta.setLore(bootsLore);
        sword.setItemMeta(swordMeta);
        obsidian.setItemMeta(obsidianMeta);
        arrows.setItemMeta(arrowsMeta);
        chestplate.setItemMeta(chestplateMeta);
        boots.setItemMeta(bootsMeta);
        // In a 9-wide grid, slots 10 to 12 and 15 to 16 all fall in the middle row, leaving a gap
        // at columns 4 to 6 between weapons and armour.
        inv.setItem(10, sword);
        inv.setItem(11, obsidian);
        inv.setItem(12, arrows);
        inv.setItem(15, chestplate);
        inv.setItem(16, boots);
        p.openInventory(inv);
    }

    public boolean pvpOn(Location loc) {
        // Asks WorldGuard for the regions covering the location and whether they allow the PVP
        // flag; this requires WorldGuard to be loaded.
        RegionManager mg = WorldGuardPlugin.inst().getRegionManager(loc.getWorld());
        ApplicableRegionSet ars = mg.getApplicableRegions(loc);
        return ars.allows(DefaultFlag.PVP);
    }

    public void addScoreBoard(Player p) {
        // The board is created before the task is scheduled so that getScoreboard finds it on the
        // first run.
        ScoreboardManager.create(p);
        // Runs updateScoreboard with no delay and then every 20 ticks, about once a second. Each
        // call schedules another repeating task, and the task id is not kept, so nothing here
        // stops it.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(getInstance(), new Runnable() {
            @Override
            public void run() {
                updateScoreboard(p);
            }
        }, 0L, 20L);
    }

    private void updateScoreboard(Player p) {
        ScoreboardManager board = ScoreboardManager.getScoreboard(p);
        // Inside an arena, the title and lines come from config with & replaced by §. Outside, the
        // lines are cleared and the title is left as it was.
        if (arenaManager.isInArena(p)) {
            board.setTitle(getInstance().getCfg().getConfig().getString("Scoreboard.title").replace("&", "\u00a7"));
            board.setSlots(getInstance().getCfg().getConfig().getStringList("Scoreboard.lines"));
        } else {
            board.setSlots(Collections.<String>emptyList());
        }
    }
}
