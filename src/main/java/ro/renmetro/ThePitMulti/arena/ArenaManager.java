/*
 * Keeps arena definitions in arenas.yml and tracks which players are inside each loaded arena.
 * setup must run first: it loads the YAML into cfile, which every config getter reads and every
 * write method saves back to at once, and loadArenas then builds an Arena for each stored name.
 * Player membership lives in the Arena objects of the static arenas list, and every lookup by
 * player or name scans that list in order. addPlayer checks state, spawn and capacity, then
 * teleports the player and applies the saved kit. removePlayer sends the player back to a lobby,
 * either through a BungeeCord plugin message or a configured location, and hands out configured
 * lobby items.
 */
package ro.renmetro.ThePitMulti.arena;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ro.renmetro.ThePitMulti.Main;

public class ArenaManager {

    /**
     * Static, so it is shared by every ArenaManager instance; a player found in more than one
     * arena is reported for the first one in list order.
     */
    public static ArrayList<Arena> arenas = new ArrayList<Arena>();

    /**
     * Both stay null until setup runs, so every other method needs setup to have been called
     * first.
     */
    private File file;
    private YamlConfiguration cfile;

    public void setup() {

        file = new File(Main.getInstance().getDataFolder(), "arenas.yml");
        // The bundled default is copied only when the file is missing; false keeps an existing
        // file from being overwritten.
        if (!file.exists())
            Main.getInstance().saveResource("arenas.yml", false);
        cfile = YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getConfig() {

        return cfile;

    }

    public void save() {

        try {

            cfile.save(file);

        } catch (IOException ex) {

            // Failure is only logged; the in-memory config keeps the change, so it can differ from
            // the file until a later save succeeds.
            ex.printStackTrace();

        }
    }

    public boolean arenaExists(String arena) {

        // Checks the YAML, not the arenas list, so an arena written to the file but not loaded as
        // an Arena object still counts as existing.
        return cfile.contains("Arenas." + arena);

    }

    public void createArena(String arena) {

        // New arenas get a cap of 10 and string placeholders for spawnpoint and default-kit; the
        // placeholder has no world key, so addPlayer refuses joins until setSpawn writes one, and
        // addDefaultKit skips the kit until contents and armor are saved.
        cfile.set("Arenas." + arena + ".maxplayers", 10);
        cfile.set("Arenas." + arena + ".spawnpoint", "{}");
        cfile.set("Arenas." + arena + ".default-kit", "{}");

        try {
            cfile.save(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Built as DISABLED here, whereas loadArenas builds stored arenas as ENABLED, so a newly
        // created arena and the same arena after a reload start in different states.
        new Arena(arena, ArenaState.DISABLED);

    }

    public void deleteArena(String arena) {
        // Setting the arena's path to null removes its whole subtree, including spawn, kit and
        // cap.
        cfile.set("Arenas." + arena, null);
        try {
            cfile.save(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Removal uses exact name equality, like the lookup in getArenaByName.
        arenas.removeIf(a -> a.getName().equals(arena));
    }

    /**
     * Returns the arena whose name equals the argument, or null when none does.
     */
    public Arena getArenaByName(String arena) {

        for (Arena a : arenas) {
            if (a.getName().equals(arena)) {
                return a;
            }
        }
        return null;
    }

    public void addPlayer(Player p, String arena) {

        Arena a = getArenaByName(arena);

        // Both refusals share the Cannot-Join-Arena message; a spawn counts as set only once its
        // world key exists.
        if (a.isDisabled() || cfile.getString("Arenas." + arena + ".spawnpoint.world") == null) {
            p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Cannot-Join-Arena")));
            return;
        }

        // The cap is read from the config on each join: with maxplayers 10 and 10 players present,
        // 10 >= 10 refuses the eleventh; a missing key reads as 0, which refuses every join.
        if (a.getPlayers().size() >= getArenaMaxPlayers(arena)) {
            p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Full")));
            return;
        }

        // The player is added before the broadcast below, so the join message reaches the joiner
        // as well.
        a.getPlayers().add(p);
        p.teleport(getSpawn(arena));
        p.setGameMode(GameMode.SURVIVAL);
        // A saved kit replaces the whole inventory and armor, so anything the player carried before
        // joining is lost.
        addDefaultKit(p, arena);

        for (Player players : a.getPlayers()) {
            players.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Join").replace("{player}", p.getName())));
        }

        // Killstreak tracking restarts at 0 on each join, keyed by player name; removePlayer drops
        // the entry.
        Main.getInstance().getKillstreaks().put(p.getName(), 0);

        // The tab list shows the experience level in brackets, so a level 5 player appears as [5]
        // followed by the name; removePlayer restores the plain name.
        p.setPlayerListName(ChatColor.translateAlternateColorCodes('&', "&7[&a" + p.getLevel() + "&7] " + "&r" + p.getName()));

    }

    public void removePlayer(Player p) {
        // The killstreak entry is dropped first, even when the player turns out to be in no arena.
        if(Main.getInstance().getKillstreaks().containsKey(p.getName())){
            Main.getInstance().getKillstreaks().remove(p.getName());
        }
        // The two branches differ only in how the player reaches the lobby: a server switch
        // through the BungeeCord channel, or a teleport to a stored location.
        if (Main.getInstance().getCfg().getConfig().getBoolean("BungeeCord-Enable") == true) {

            Arena a = getArenaByPlayer(p);

            if (a != null && a.getPlayers().contains(p)) {

                // Removal comes before the leave broadcast, so only the remaining players receive
                // the message.
                a.getPlayers().remove(p);

                // Clearing removes the arena kit before the lobby items are placed into their
                // slots.
                p.getInventory().clear();

                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(b);

                try {
                    // The BungeeCord channel expects the subcommand Connect followed by the target
                    // server name, each written by writeUTF; the name comes from the plugin's
                    // getConfig, not the getCfg config used for messages.
                    out.writeUTF("Connect");
                    out.writeUTF(Main.getInstance().getConfig().getString("Server-Lobby"));
                } catch (IOException e) {
                }

                // Plugin messages travel over the player's own connection, so the proxy receives
                // the request only while the player is still connected.
                p.sendPluginMessage(Main.getInstance(), "BungeeCord", b.toByteArray());

                for (Player players : a.getPlayers()) {
                    players.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Leave").replace("{player}", p.getName())));
                }

                // Three lobby items are built from Join-Items.arenas, leave and stats: material
                // name, amount, data value narrowed to short, coloured display name, coloured lore
                // lines and a target slot.
                if (Main.getInstance().getCfg().getConfig().getBoolean("EnableJoinItems")) {

                    ItemStack arenas = new ItemStack(Material.matchMaterial(Main.getInstance().getCfg().getConfig().getString("Join-Items.arenas.material")), Main.getInstance().getCfg().getConfig().getInt("Join-Items.arenas.amount"),
                            (short) Main.getInstance().getCfg().getConfig().getInt("Join-Items.arenas.data"));
                    ItemStack leave = new ItemStack(Material.matchMaterial(Main.getInstance().getCfg().getConfig().getString("Join-Items.leave.material")), Main.getInstance().getCfg().getConfig().getInt("Join-Items.leave.amount"),
                            (short) Main.getInstance().getCfg().getConfig().getInt("Join-Items.leave.data"));
                    ItemStack stats = new ItemStack(Material.matchMaterial(Main.getInstance().getCfg().getConfig().getString("Join-Items.stats.material")), Main.getInstance().getCfg().getConfig().getInt("Join-Items.stats.amount"),
                            (short) Main.getInstance().getCfg().getConfig().getInt("Join-Items.stats.data"));

                    ItemMeta arenasMeta = arenas.getItemMeta();
                    ItemMeta leaveMeta = leave.getItemMeta();
                    ItemMeta statsMeta = stats.getItemMeta();

                    ArrayList<String> arenasLore = new ArrayList<>();
                    ArrayList<String> leaveLore = new ArrayList<>();
                    ArrayList<String> statsLore = new ArrayList<>();

                    arenasMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Join-Items.arenas.name")));
                    leaveMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Join-Items.leave.name")));
                    statsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Join-Items.stats.name")));

                    for (String aLore : Main.getInstance().getCfg().getConfig().getStringList("Join-Items.arenas.lore")) {
                        arenasLore.add(ChatColor.translateAlternateColorCodes('&', aLore));
                    }
                    for (String lLore : Main.getInstance().getCfg().getConfig().getStringList("Join-Items.leave.lore")) {
                        leaveLore.add(ChatColor.translateAlternateColorCodes('&', lLore));
                    }
                    for (String aLore : Main.getInstance().getCfg().getConfig().getStringList("Join-Items.stats.lore")) {
                        statsLore.add(ChatColor.translateAlternateColorCodes('&', aLore));
                    }

                    arenasMeta.setLore(arenasLore);
                    leaveMeta.setLore(leaveLore);
                    statsMeta.setLore(statsLore);

                    arenas.setItemMeta(arenasMeta);
                    leave.setItemMeta(leaveMeta);
                    stats.setItemMeta(statsMeta);

                    // Each item goes into its configured slot rather than being appended, so only
                    // those three slots are filled after the clear above.
                    p.getInventory().setItem(Main.getInstance().getCfg().getConfig().getInt("Join-Items.arenas.slot"), arenas);
                    p.getInventory().setItem(Main.getInstance().getCfg().getConfig().getInt("Join-Items.leave.slot"), leave);
                    p.getInventory().setItem(Main.getInstance().getCfg().getConfig().getInt("Join-Items.stats.slot"), stats);

                }

            } else {
                // Reached when the player is in no arena; nothing was removed or cleared.
                p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Not-In-Arena")));
            }

        } else {

            Arena a = getArenaByPlayer(p);

            if (a != null && a.getPlayers().contains(p)) {

                a.getPlayers().remove(p);

                p.getInventory().clear();

                // Any stored value containing notset counts as unset; otherwise Main.deserialize
                // turns the string into the teleport Location.
                if (!Main.getInstance().getCfg().getConfig().getString("Lobby-Back-Location").contains("notset")) {
                    if (p.isOp()) {
                        p.teleport(Main.getInstance().deserialize(Main.getInstance().getCfg().getConfig().getString("Lobby-Back-Location")));
                    } else {
                        p.teleport(Main.getInstance().deserialize(Main.getInstance().getCfg().getConfig().getString("Lobby-Back-Location")));
                    }
                } else {
                    // With no lobby location the player stays where they are, and only operators
                    // are told that a lobby is still awaited.
                    if (p.isOp()) {
                        p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Waiting-For-Lobby")));
                    }
                }

                for (Player players : a.getPlayers()) {
                    players.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-Leave").replace("{player}", p.getName())));
                }

                // Same item build as in the BungeeCord branch, run after the teleport and the
                // leave broadcast.
                if (Main.getInstance().getCfg().getConfig().getBoolean("EnableJoinItems")) {

                    ItemStack arenas = new ItemStack(Material.matchMaterial(Main.getInstance().getCfg().getConfig().getString("Join-Items.arenas.material")), Main.getInstance().getCfg().getConfig().getInt("Join-Items.arenas.amount"),
                            (short) Main.getInstance().getCfg().getConfig().getInt("Join-Items.arenas.data"));
                    ItemStack leave = new ItemStack(Material.matchMaterial(Main.getInstance().getCfg().getConfig().getString("Join-Items.leave.material")), Main.getInstance().getCfg().getConfig().getInt("Join-Items.leave.amount"),
                            (short) Main.getInstance().getCfg().getConfig().getInt("Join-Items.leave.data"));
                    ItemStack stats = new ItemStack(Material.matchMaterial(Main.getInstance().getCfg().getConfig().getString("Join-Items.stats.material")), Main.getInstance().getCfg().getConfig().getInt("Join-Items.stats.amount"),
                            (short) Main.getInstance().getCfg().getConfig().getInt("Join-Items.stats.data"));

                    ItemMeta arenasMeta = arenas.getItemMeta();
                    ItemMeta leaveMeta = leave.getItemMeta();
                    ItemMeta statsMeta = stats.getItemMeta();

                    ArrayList<String> arenasLore = new ArrayList<>();
                    ArrayList<String> leaveLore = new ArrayList<>();
                    ArrayList<String> statsLore = new ArrayList<>();

                    arenasMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Join-Items.arenas.name")));
                    leaveMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Join-Items.leave.name")));
                    statsMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Join-Items.stats.name")));

                    for (String aLore : Main.getInstance().getCfg().getConfig().getStringList("Join-Items.arenas.lore")) {
                        arenasLore.add(ChatColor.translateAlternateColorCodes('&', aLore));
                    }
                    for (String lLore : Main.getInstance().getCfg().getConfig().getStringList("Join-Items.leave.lore")) {
                        leaveLore.add(ChatColor.translateAlternateColorCodes('&', lLore));
                    }
                    for (String aLore : Main.getInstance().getCfg().getConfig().getStringList("Join-Items.stats.lore")) {
                        statsLore.add(ChatColor.translateAlternateColorCodes('&', aLore));
                    }

                    arenasMeta.setLore(arenasLore);
                    leaveMeta.setLore(leaveLore);
                    statsMeta.setLore(statsLore);

                    arenas.setItemMeta(arenasMeta);
                    leave.setItemMeta(leaveMeta);
                    stats.setItemMeta(statsMeta);

                    p.getInventory().setItem(Main.getInstance().getCfg().getConfig().getInt("Join-Items.arenas.slot"), arenas);
                    p.getInventory().setItem(Main.getInstance().getCfg().getConfig().getInt("Join-Items.leave.slot"), leave);
                    p.getInventory().setItem(Main.getInstance().getCfg().getConfig().getInt("Join-Items.stats.slot"), stats);

                }

            } else {
                p.sendMessage(Main.getInstance().getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Not-In-Arena")));
            }
        }

        // Runs in every case, even when the player was in no arena, undoing the level prefix set
        // by addPlayer.
        p.setPlayerListName(p.getName());
    }

    public boolean isInArena(Player p) {

        // Membership is decided by the in-memory player lists, not by anything stored in
        // arenas.yml.
        for (Arena a : arenas) {
            if (a.getPlayers().contains(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first arena whose player list contains p, or null when none does;
     * getArenaNameByPlayer runs the same scan and returns only the name.
     */
    public Arena getArenaByPlayer(Player p) {

        for (Arena a : arenas) {
            if (a.getPlayers().contains(p)) {
                return a;
            }
        }

        return null;
    }

    public String getArenaNameByPlayer(Player p) {

        for (Arena a : arenas) {
            if (a.getPlayers().contains(p)) {
                return a.getName();
            }
        }

        return null;
    }

    public int getArenaPlayers(String arena) {

        // Counts in-memory players of the arena found by exact name through getArenaByName.
        Arena a = getArenaByName(arena);

        return a.getPlayers().size();
    }

    public int getArenaPlayers(Arena arena) {

        // A null arena counts as 0 players.
        if (arena != null) {
            return arena.getPlayers().size();
        }

        return 0;
    }

    public String getArenaState(Arena arena) {

        String str = "";

        // Returns the coloured text from Arena-State.disabled or Arena-State.enabled, not the enum
        // constant's name.
        if (arena.isDisabled()) {

            str = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-State.disabled"));

        } else {

            str = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-State.enabled"));

        }

        return str;

    }

    public String getArenaState(String arena) {

        // Same result as the Arena overload, after an exact-name lookup.
        Arena a = getArenaByName(arena);

        String str = "";

        if (a.isDisabled()) {

            str = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-State.disabled"));

        } else {

            str = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getCfg().getConfig().getString("Arena-State.enabled"));

        }

        return str;

    }

    public void loadArenas() {
        if (cfile.contains("Arenas")) {
            // getKeys(false) yields only the direct children of Arenas, that is the arena names,
            // not their nested spawn, kit or cap keys.
            for (final String str : cfile.getConfigurationSection("Arenas").getKeys(false)) {
                // An empty name ends the whole load, so names after it in key order are not built.
                if(str.isEmpty()) return;
                // Every stored arena loads as ENABLED whether or not its spawn is set; addPlayer
                // still refuses joins until a spawn world exists.
                new Arena(str, ArenaState.ENABLED);
            }
        }
    }

    public ArrayList<String> getArenasName() {

        // Always returns a new list in arenas order, empty when no arena is loaded, so changes to
        // it leave arenas untouched.
        ArrayList<String> names = new ArrayList<String>();

        if (!arenas.isEmpty()) {

            for (Arena a : arenas) {
                names.add(a.getName());
            }

            return names;

        }

        return names;
    }

    public Location getSpawn(String arena) {

        // Missing numeric keys read as 0; yaw and pitch are stored as numbers and narrowed back to
        // float below.
        String world = Main.getInstance().getArenaManager().getConfig().getString("Arenas." + arena + ".spawnpoint" + ".world");
        double x = Main.getInstance().getArenaManager().getConfig().getDouble("Arenas." + arena + ".spawnpoint" + ".x");
        double y = Main.getInstance().getArenaManager().getConfig().getDouble("Arenas." + arena + ".spawnpoint" + ".y");
        double z = Main.getInstance().getArenaManager().getConfig().getDouble("Arenas." + arena + ".spawnpoint" + ".z");
        float yaw = (float) Main.getInstance().getArenaManager().getConfig().getDouble("Arenas." + arena + ".spawnpoint" + ".yaw");
        float pitch = (float) Main.getInstance().getArenaManager().getConfig().getDouble("Arenas." + arena + ".spawnpoint" + ".pitch");

        // The world is looked up by name on each call, so a world that is not loaded yields a
        // Location whose world is null.
        return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
    }

    public void setSpawn(Location loc, String arena) {

        // Each part of the location is written as its own key under spawnpoint, replacing the
        // placeholder string from createArena, and the file is saved at once.
        String world = loc.getWorld().getName();
        double x = loc.getX();
        double y = loc.getY();
        double z = loc.getZ();
        float yaw = loc.getYaw();
        float pitch = loc.getPitch();

        Main.getInstance().getArenaManager().getConfig().set("Arenas." + arena + ".spawnpoint" + ".world", world);
        Main.getInstance().getArenaManager().getConfig().set("Arenas." + arena + ".spawnpoint" + ".x", x);
        Main.getInstance().getArenaManager().getConfig().set("Arenas." + arena + ".spawnpoint" + ".y", y);
        Main.getInstance().getArenaManager().getConfig().set("Arenas." + arena + ".spawnpoint" + ".z", z);
        Main.getInstance().getArenaManager().getConfig().set("Arenas." + arena + ".spawnpoint" + ".yaw", yaw);
        Main.getInstance().getArenaManager().getConfig().set("Arenas." + arena + ".spawnpoint" + ".pitch", pitch);
        Main.getInstance().getArenaManager().save();

    }

    /**
     * setContents stores the array as a List, which also reads back from YAML as a List, hence the
     * cast. Empty slots come back as null entries.
     */
    public ItemStack[] getContents(String arena) {

        List<?> list = (List<?>) Main.getInstance().getArenaManager().getConfig().get("Arenas." + arena + ".default-kit.contents");

        // The array has one entry per stored list element, so its length matches the inventory
        // size that was saved.
        return list.toArray(new ItemStack[0]);

    }

    public void setContents(ItemStack[] contents, String arena) {
        // Arrays.asList wraps the array as a List, which the YAML writer serializes item by item
        // on save and which reads back as a List in getContents.
        Main.getInstance().getArenaManager().getConfig().set("Arenas." + arena + ".default-kit.contents", Arrays.asList(contents));
        try {
            cfile.save(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public ItemStack[] getArmorContents(String arena) {

        List<?> list = (List<?>) Main.getInstance().getArenaManager().getConfig().get("Arenas." + arena + ".default-kit.armor");

        return list.toArray(new ItemStack[0]);
    }

    public void setArmorContents(ItemStack[] armorContents, String arena) {
        // Stored beside contents under default-kit; addDefaultKit requires both keys before it
        // applies either.
        Main.getInstance().getArenaManager().getConfig().set("Arenas." + arena + ".default-kit.armor", Arrays.asList(armorContents));
        try {
            cfile.save(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the same keys as getContents and getArmorContents and overwrites the player's
     * inventory and armor with them; a player is left untouched when no kit is saved.
     */
    public void addDefaultKit(Player p, String arena) {

        // Both lists must exist, so a kit with contents but no armor, or the placeholder string
        // from createArena, is skipped entirely.
        if (!cfile.contains("Arenas." + arena + ".default-kit.contents") || !cfile.contains("Arenas." + arena + ".default-kit.armor")) {
            return;
        }
        List<?> list = (List<?>) Main.getInstance().getArenaManager().getConfig().get("Arenas." + arena + ".default-kit.contents");
        ItemStack[] contents = list.toArray(new ItemStack[0]);

        List<?> list2 = (List<?>) Main.getInstance().getArenaManager().getConfig().get("Arenas." + arena + ".default-kit.armor");
        ItemStack[] armor = list2.toArray(new ItemStack[0]);

        // Contents are set before armor; null entries from the stored lists become empty slots.
        p.getInventory().setContents(contents);
        p.getInventory().setArmorContents(armor);

    }

    public int getArenaMaxPlayers(String arena) {

        // getInt yields 0 when the key is missing.
        return cfile.getInt("Arenas." + arena + ".maxplayers");

    }

    public void setArenaMaxPlayers(String arena, int max) {

        // addPlayer reads this value on each join, so a new cap applies to the next join without
        // reloading arenas.
        cfile.set("Arenas." + arena + ".maxplayers", max);

        try {
            cfile.save(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }
}
