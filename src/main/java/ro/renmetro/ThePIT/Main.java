/*
 * Sets up a Spigot PvP plugin when the server enables it. It picks a version-specific handler from
 * the server's package name, then loads config, kits and stats, registers the command and
 * listener, keeps the configured worlds that exist, checks for updates, picks file or MySQL stat
 * storage and starts a sidebar for each online player. The plugin object sits in a static field,
 * so getInstance reaches the shared state: the fighting list, the world list, the kill streak map
 * and the storage type. The shop inventory reads each player's gold from the active storage when
 * it opens. A repeating task per player, tracked in scoreboardTasks, refreshes the sidebar.
 */
package ro.renmetro.ThePIT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

import ro.renmetro.ThePIT.commands.TPCommand;
import ro.renmetro.ThePIT.manager.ConfigManager;
import ro.renmetro.ThePIT.manager.KitManager;
import ro.renmetro.ThePIT.manager.ScoreboardManager;
import ro.renmetro.ThePIT.manager.SoundManager;
import ro.renmetro.ThePIT.manager.StatsManager;
import ro.renmetro.ThePIT.misc.MySQL;
import ro.renmetro.ThePIT.misc.StatsType;
import ro.renmetro.ThePIT.misc.Updater;
import ro.renmetro.ThePIT.misc.listeners;
import ro.renmetro.ThePIT.support.VersionHandler;
import ro.renmetro.ThePIT.support.v1_10.v1_10_R1;
import ro.renmetro.ThePIT.support.v1_11.v1_11_R1;
import ro.renmetro.ThePIT.support.v1_12.v1_12_R1;
import ro.renmetro.ThePIT.support.v1_8.v1_8_R1;
import ro.renmetro.ThePIT.support.v1_8.v1_8_R2;
import ro.renmetro.ThePIT.support.v1_8.v1_8_R3;
import ro.renmetro.ThePIT.support.v1_9.v1_9_R1;
import ro.renmetro.ThePIT.support.v1_9.v1_9_R2;

public class Main extends JavaPlugin {

    /**
     * Set in onEnable before the version check, so getInstance returns this plugin even when
     * enabling stops for an unsupported version; it is null until onEnable runs.
     */
    private static Main instance;

    /**
     * Field initialisers run when the plugin object is constructed, so the console sender is
     * resolved then; it prints the start-up banner and timing line.
     */
    ConsoleCommandSender cs = getServer().getConsoleSender();

    /**
     * Chosen by getServerVersion; it stays null on an unrecognised server revision, and onEnable
     * then stops early.
     */
    public VersionHandler nms;

    ConfigManager cfg = new ConfigManager();

    /**
     * UUIDs of players counted as in combat, read by getStatus. As a list, contains is a linear
     * scan, and nothing here stops the same UUID being added twice.
     */
    public ArrayList<UUID> fighting = new ArrayList<>();

    public MySQL mysql;

    /**
     * Holds only names from the config's worlds list that matched a loaded world at enable time;
     * updateScoreboard shows lines only in these worlds.
     */
    public List<String> worlds = new ArrayList<>();

    /**
     * Starts as file storage; onEnable changes it only when storage-type is exactly MySQL, so any
     * other value keeps CONFIG.
     */
    private StatsType statsType = StatsType.CONFIG;

    /**
     * Current streak per player, keyed by player name rather than UUID.
     */
    private HashMap<String, Integer> killstreaks = new HashMap<>();

    /**
     * The sidebar update task of each player, keyed by UUID.
     */
    private HashMap<UUID, Integer> scoreboardTasks = new HashMap<>();

    public void onEnable() {
        // Start timestamp for the elapsed milliseconds printed in the final console line.
        long start = System.currentTimeMillis();

        cs.sendMessage("[ThePIT] Initializing...");
        cs.sendMessage("§a+-------------------------------+");
        cs.sendMessage("§a|         ThePIT v0.9           |");
        cs.sendMessage("§a|        by PluginAuthor        |");
        cs.sendMessage("§a+-------------------------------+");

        setInstance(this);

        // Runs before config, commands and listeners are set up, so nms is chosen before any of
        // them start; without one the plugin is disabled and nothing else is set up.
        getServerVersion();
        if (nms == null) {
            return;
        }

        // Config is set up first because the world list, update check flow, storage type and MySQL
        // settings below all read from it; saveDefaultConfig then writes the bundled config.yml
        // only if none exists yet.
        cfg.setup(this);
        saveDefaultConfig();

        KitManager.setup();
        StatsManager.setup();

        // getCommand returns null when thepit is not declared in plugin.yml, so this call depends
        // on that declaration.
        getCommand("thepit").setExecutor(new TPCommand());

        Bukkit.getPluginManager().registerEvents(new listeners(), this);

        // Each name is checked against worlds loaded at this moment; unknown ones are logged and
        // skipped, and a world loaded later is not added until the plugin is enabled again.
        for (String world : cfg.getConfig().getStringList("worlds")) {
            if (Bukkit.getWorld(world) == null) {
                getLogger().info("Invalid world in config: " + world);
                continue;
            }
            worlds.add(world);
        }

        // Any exception from the update check is printed and start-up carries on, so a failed
        // lookup does not stop the plugin from enabling.
        Updater updater = new Updater(this, 54867);
        try {
            if (updater.checkForUpdates()) {
                getLogger().info("You're using version: v" + getDescription().getVersion() + " Current version: " + updater.getLatestVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matching is exact and case-sensitive: file keeps CONFIG, MySQL selects MYSQL, and a
        // value such as mysql changes nothing.
        if (cfg.getConfig().getString("storage-type").equals("file")) {
            setStatsType(StatsType.CONFIG);
        }
        if (cfg.getConfig().getString("storage-type").equals("MySQL")) {
            setStatsType(StatsType.MYSQL);
            // The connection and table creation happen only when MySQL.Enable is true; otherwise
            // the stats type is MYSQL while the mysql field is left unset.
            if (cfg.getConfig().getBoolean("MySQL.Enable")) {
                ConnectToMySQL();
            }
        }

        // Gives every player already online at enable time, as after a reload, a sidebar and its
        // update task.
        for (Player players : Bukkit.getOnlinePlayers()) {
            addScoreBoard(players);
        }

        cs.sendMessage("[ThePIT] Done! (Took " + (System.currentTimeMillis() - start) + "ms)");
    }

    public static Main getInstance() {
        return instance;
    }

    private static void setInstance(Main instance) {
        Main.instance = instance;
    }

    /**
     * Turns & colour codes into section signs and >> into a guillemet, e.g. &6Pit >> becomes §6Pit
     * ».
     */
    public String getPrefix() {
        return cfg.getConfig().getString("Prefix").replace("&","§").replace(">>","»");
    }

    public ConfigManager getCfg() {
        return cfg;
    }

    /**
     * A new SimpleDateFormat is built on each call from the Date-Format pattern; an invalid
     * pattern makes its constructor throw IllegalArgumentException.
     */
    public String getTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(cfg.getConfig().getString("Date-Format"));
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * Returns the field itself, so changes made through the returned map change the streaks
     * tracked here.
     */
    public HashMap<String,Integer> getKillstreaks() {
        return killstreaks;
    }

    /**
     * Reads host, port, user, database and password from the MySQL config section and passes them
     * to MySQL in the order host, port, database, user, password.
     */
    private void ConnectToMySQL() {
        String host = cfg.getConfig().getString("MySQL.host");
        int port = cfg.getConfig().getInt("MySQL.port");
        String user = cfg.getConfig().getString("MySQL.username");
        String database = cfg.getConfig().getString("MySQL.database");
        String password = cfg.getConfig().getString("MySQL.password");

        mysql = new MySQL(host, port, database, user, password);
        // Creates the stats table only if absent, with one row per player: UUID, name, kills,
        // deaths and gold.
        mysql.update("CREATE TABLE IF NOT EXISTS `ThePit_stats`(UUID VARCHAR(36), NAME VARCHAR(36), KILLS int, DEATHS int, GOLD int)");
    }

    /**
     * A player counts as fighting only while their UUID is in the fighting list.
     */
    public String getStatus(Player p) {
        if (fighting.contains(p.getUniqueId())) {
            // The status text is read and colour-translated on each call, e.g. &cFighting is shown
            // as Fighting in red.
            return ChatColor.translateAlternateColorCodes('&', cfg.getConfig().getString("Player-Status.fighting"));
        } else {
            return ChatColor.translateAlternateColorCodes('&', cfg.getConfig().getString("Player-Status.idling"));
        }
    }

    public StatsType getStatsType() {
        return statsType;
    }

    public void setStatsType(StatsType statsType) {
        this.statsType = statsType;
    }

    private void getServerVersion() {
        // Last segment of the CraftBukkit package name, e.g. v1_8_R3
        String version = Bukkit.getServer().getClass().getPackage().getName();
        // Keeps the text after the last dot; for a name with no dot, lastIndexOf gives -1, so
        // substring starts at 0 and the whole name is matched.
        version = version.substring(version.lastIndexOf('.') + 1);
        // Only the eight listed revisions map to a handler; any other string matches no case and
        // leaves nms null.
        switch (version) {
            case "v1_8_R1": {
                nms = new v1_8_R1();
                getLogger().info("Loading support for v1_8_R1 Spigot version.");
                break;
            }
            case "v1_8_R2": {
                nms = new v1_8_R2();
                getLogger().info("Loading support for v1_8_R2 Spigot version.");
                break;
            }
            case "v1_8_R3": {
                nms = new v1_8_R3();
                getLogger().info("Loading support for v1_8_R3 Spigot version.");
                break;
            }
            case "v1_9_R1": {
                nms = new v1_9_R1();
                getLogger().info("Loading support for v1_9_R1 Spigot version.");
                break;
            }
            case "v1_9_R2": {
                nms = new v1_9_R2();
                getLogger().info("Loading support for v1_9_R2 Spigot version.");
                break;
            }
            case "v1_10_R1": {
                nms = new v1_10_R1();
                getLogger().info("Loading support for v1_10_R1 Spigot version.");
                break;
            }
            case "v1_11_R1": {
                nms = new v1_11_R1();
                getLogger().info("Loading support for v1_11_R1 Spigot version.");
                break;
            }
            case "v1_12_R1": {
                nms = new v1_12_R1();
                getLogger().info("Loading support for v1_12_R1 Spigot version.");
                break;
            }
        }
        // After disablePlugin, onEnable sees nms still null and returns before config, commands or
        // listeners are set up.
        if (nms == null) {
            getLogger().info("Can't enable the plugin. Plugin not compatible with your version.");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    /**
     * Builds a fresh 27-slot, three-row chest on each call, titled from Shop-Name, so each
     * affordability line reflects the player's gold at the moment of opening.
     */
    public void openShop(Player p) {
        // A null holder means the inventory is tied to no block or entity.
        Inventory inv = Bukkit.createInventory(null, 27, getInstance().getCfg().getConfig().getString("Shop-Name").replace("&", "§"));

        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemStack obsidian = new ItemStack(Material.OBSIDIAN,8);
        ItemStack arrows = new ItemStack(Material.ARROW,32);
        ItemStack chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE);
        ItemStack boots = new ItemStack(Material.DIAMOND_BOOTS);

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
        swordLore.add(ChatColor.translateAlternateColorCodes('&',"&7&oLost on death."));
        swordLore.add(ChatColor.translateAlternateColorCodes('&',"&7Cost: &6100g"));
        // The affordability line comes from the active storage, StatsManager for file stats or
        // MySQL for the database; the 100 passed to hasGold must match the 100g in the cost line
        // above.
        if (getStatsType() == StatsType.CONFIG) {
            if (StatsManager.hasGold(p, 100)) {
                swordLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6100 gold."));
            } else {
                swordLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        } else if (getStatsType() == StatsType.MYSQL) {
            if (MySQL.hasGold(p, 100)) {
                swordLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6100 gold."));
            } else {
                swordLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        }

        // Obsidian comes as a stack of 8 for 40 gold; the same 40 is both shown and checked.
        obsidianLore.add("");
        obsidianLore.add(ChatColor.translateAlternateColorCodes('&',"&7&oLost on death."));
        obsidianLore.add(ChatColor.translateAlternateColorCodes('&',"&7Cost: &640g"));
        if (getStatsType() == StatsType.CONFIG) {
            if (StatsManager.hasGold(p, 40)) {
                obsidianLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &640 gold."));
            } else {
                obsidianLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        } else if (getStatsType() == StatsType.MYSQL) {
            if (MySQL.hasGold(p, 40)) {
                obsidianLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &640 gold."));
            } else {
                obsidianLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        }

        // The arrow stack of 32 costs 100, the same price as the sword, in both the cost line and
        // the hasGold check.
        arrowsLore.add("");
        arrowsLore.add(ChatColor.translateAlternateColorCodes('&',"&7&oLost on death."));
        arrowsLore.add(ChatColor.translateAlternateColorCodes('&',"&7Cost: &6100g"));
        if (getStatsType() == StatsType.CONFIG) {
            if (StatsManager.hasGold(p, 100)) {
                arrowsLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6100 gold."));
            } else {
                arrowsLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        } else if (getStatsType() == StatsType.MYSQL) {
            if (MySQL.hasGold(p, 100)) {
                arrowsLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6100 gold."));
            } else {
                arrowsLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        }

        // Armour lore starts with the auto-equip note, so the blank spacer is the second line here
        // rather than the first.
        chestplateLore.add(ChatColor.translateAlternateColorCodes('&',"&7Auto-equips on buy!"));
        chestplateLore.add("");
        chestplateLore.add(ChatColor.translateAlternateColorCodes('&',"&7&oLost on death."));
        chestplateLore.add(ChatColor.translateAlternateColorCodes('&',"&7Cost: &6250g"));
        if (getStatsType() == StatsType.CONFIG) {
            if (StatsManager.hasGold(p, 250)) {
                chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6250 gold."));
            } else {
                chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        } else if (getStatsType() == StatsType.MYSQL) {
            if (MySQL.hasGold(p, 250)) {
                chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6250 gold."));
            } else {
                chestplateLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        }

        // Boots cost 150; the shown price and the hasGold check both use 150.
        bootsLore.add(ChatColor.translateAlternateColorCodes('&',"&7Auto-equips on buy!"));
        bootsLore.add("");
        bootsLore.add(ChatColor.translateAlternateColorCodes('&',"&7&oLost on death."));
        bootsLore.add(ChatColor.translateAlternateColorCodes('&',"&7Cost: &6150g"));
        if (getStatsType() == StatsType.CONFIG) {
            if (StatsManager.hasGold(p, 150)) {
                bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6150 gold."));
            } else {
                bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        } else if (getStatsType() == StatsType.MYSQL) {
            if (MySQL.hasGold(p, 150)) {
                bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&aPurchase with &6150 gold."));
            } else {
                bootsLore.add(ChatColor.translateAlternateColorCodes('&', "&cNo enough gold."));
            }
        }

        // Each item gets a red display name in place of its default name.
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

        // getItemMeta hands back a copy, so the name and lore only reach each stack once
        // setItemMeta stores the meta back.
        sword.setItemMeta(swordMeta);
        obsidian.setItemMeta(obsidianMeta);
        arrows.setItemMeta(arrowsMeta);
        chestplate.setItemMeta(chestplateMeta);
        boots.setItemMeta(bootsMeta);

        // Slots 9 to 17 form the middle row; the weapons and blocks fill 10 to 12, the armour 15
        // and 16, leaving 13, 14 and the outer rows empty.
        inv.setItem(10, sword);
        inv.setItem(11, obsidian);
        inv.setItem(12, arrows);
        inv.setItem(15, chestplate);
        inv.setItem(16, boots);
        p.openInventory(inv);
        // Plays the chest-open sound at volume 1 and pitch 1 at the player's own location as the
        // shop appears.
        p.playSound(p.getLocation(), SoundManager.CHEST_OPEN.bukkitSound(), 1, 1);
    }

    /**
     * Only a name already present in killstreaks is counted; for any other name the call returns
     * without changing the map or sending anything.
     */
    public void addKillStreak(Player killer) {
        // The count is read, incremented and put back, e.g. a stored 4 becomes 5 and triggers the
        // 5-kill broadcast below.
        if (killstreaks.containsKey(killer.getName())) {
            int kills = killstreaks.get(killer.getName());
            kills++;
            killstreaks.put(killer.getName(), kills);

            // Each milestone sends its message to every online player; counts between milestones,
            // such as 6 to 9, send nothing.
            if (kills == 5) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c5 &7kills by &b" + killer.getName()));
                }
            }
            if (kills == 10) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c10 &7kills by &b" + killer.getName()));
                }
            }
            if (kills == 20) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c20 &7kills by &b" + killer.getName()));
                }
            }
            if (kills == 30) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c30 &7kills by &b" + killer.getName()));
                }
            }
            if (kills == 40) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c40 &7kills by &b" + killer.getName()));
                }
            }
            if (kills == 50) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c50 &7kills by &b" + killer.getName()));
                }
            }
            if (kills == 60) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c60 &7kills by &b" + killer.getName()));
                }
            }
            if (kills == 75) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c75 &7kills by &b" + killer.getName()));
                }
            }
            if (kills == 85) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c85 &7kills by &b" + killer.getName()));
                }
            }
            if (kills == 90) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c90 &7kills by &b" + killer.getName()));
                }
            }
            if (kills == 90) {
                for (Player p: Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&c&lSTEAK! &7of &c5 &7kills by &b" + killer.getName()));
                }
                return;
            }
        }
    }

    /**
     * Each call creates the board and schedules its own repeating task: no delay, then every 20
     * ticks (once a second on a 20 TPS server). The player's earlier update task is cancelled, so
     * one task runs per player.
     */
    public void addScoreBoard(Player p) {
        // The board is created before scheduling because the first run has zero delay and looks
        // the board up through getScoreboard.
        ScoreboardManager.create(p);
        // put returns the task id stored before for this UUID, or null when the player had none.
        Integer task = scoreboardTasks.put(p.getUniqueId(), Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                updateScoreboard(p);
            }
        }, 0, 20));
        if (task != null) {
            Bukkit.getScheduler().cancelTask(task);
        }
    }

    /**
     * Once the player has left, the task is cancelled; a join schedules a new one. With no valid
     * worlds configured, this returns without touching the board. In a listed world,
     * the title and lines are reloaded from config on every run. Elsewhere, only the lines are
     * cleared and the last title stays.
     */
    private void updateScoreboard(Player p) {
        // Checked before the board lookup so no work is done for a player who has left.
        if (!p.isOnline()) {
            // remove both returns the stored task id to cancel and drops the entry, so a later
            // join starts with no old id.
            Bukkit.getScheduler().cancelTask(scoreboardTasks.remove(p.getUniqueId()));
            return;
        }
        ScoreboardManager board = ScoreboardManager.getScoreboard(p);
        if(getInstance().worlds.isEmpty()) {
            return;
        }
        // Matches by world name, so a player sees lines only in a world whose name passed the
        // check in onEnable.
        if(getInstance().worlds.contains(p.getWorld().getName())) {
            board.setTitle(getInstance().getCfg().getConfig().getString("Scoreboard.title").replace("&", "§"));
            board.setSlots(getInstance().getCfg().getConfig().getStringList("Scoreboard.lines"));
        } else {
            board.setSlots(Collections.emptyList());
        }
    }
}
