// Stand-in for the server (not CraftBukkit's code): loads plug-ins and runs typed console lines.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.*;

public class CraftServer implements Server {
	private static final String[] USAGE = {"join NAME", "op NAME", "perm NAME NODE", "say NAME TEXT", "click NAME SLOT",
		"hit ATTACKER VICTIM DAMAGE", "hurt NAME CAUSE DAMAGE", "move NAME X Y Z [WORLD [YAW PITCH]]",
		"setblock WORLD X Y Z MATERIAL", "weather WORLD rain|clear", "hunger NAME LEVEL", "pickup NAME MATERIAL [AMOUNT]",
		"shoot NAME", "explode WORLD", "spawnmob WORLD TYPE", "tick [N]", "show NAME", "stop"};
	private final File folder;
	private final PrintStream out;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final List<Player> players = new ArrayList<>();
	private final Map<String, Player> left = new HashMap<>();
	private final BukkitScheduler scheduler;
	private final PluginManager pluginManager;
	private final org.bukkit.scoreboard.ScoreboardManager scoreboards = new org.bukkit.scoreboard.ScoreboardManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<PluginClassLoader> loaders = new ArrayList<>();
	private boolean stopped;
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) { out.println(message); }
		public String getName() { return "CONSOLE"; }
		public boolean isOp() { return true; }
		public boolean hasPermission(String node) { return true; }
	};

	/** A server working in folder and printing to out; it becomes Bukkit's server. */
	public CraftServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		this.scheduler = new BukkitScheduler(out);
		this.pluginManager = new PluginManager(out, scheduler);
		// Only world and world_nether exist in this stub. A default CraftBukkit server also loads
		// world_the_end and takes the main world's name from server.properties.
		worlds.put("world", new World("world"));
		worlds.put("world_nether", new World("world_nether"));
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		CraftServer server = new CraftServer(new File(System.getProperty("user.dir")), out);
		for (String arg : args) {
			try {
				server.loadPlugin(new File(arg));
			} catch (Exception e) {
				out.println("Could not load " + arg + ": " + e.getMessage());
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.runLine(line);
		}
		server.stop();
	}

	/** Loads a plug-in jar or class folder through its plugin.yml, registers its commands and enables it. */
	public Plugin loadPlugin(File jarOrFolder) throws IOException {
		if (!jarOrFolder.exists()) {
			throw new IllegalArgumentException(jarOrFolder + " does not exist");
		}
		URL url = jarOrFolder.toURI().toURL();
		PluginDescriptionFile desc;
		try (URLClassLoader probe = new URLClassLoader(new URL[] {url}, null);
				InputStream in = probe.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IllegalArgumentException(jarOrFolder + " has no plugin.yml");
			}
			desc = new PluginDescriptionFile(in);
		}
		PluginClassLoader loader = new PluginClassLoader(url, getClass().getClassLoader(), desc,
				new File(new File(folder, "plugins"), desc.getName()), jarOrFolder);
		loaders.add(loader);
		JavaPlugin plugin;
		try {
			plugin = Class.forName(desc.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalArgumentException("Cannot make " + desc.getMain() + ": " + e, e);
		}
		pluginManager.addPlugin(plugin);
		// Only each command's name and usage are read here. Bukkit also registers the command's
		// aliases and a label prefixed with the plug-in name, and checks the command's permission
		// before running it.
		for (Map.Entry<String, Map<String, Object>> e : desc.getCommands().entrySet()) {
			PluginCommand c = new PluginCommand(e.getKey(), plugin);
			Object usage = e.getValue().get("usage");
			c.setUsage(usage == null ? "/" + e.getKey() : usage.toString());
			commands.putIfAbsent(e.getKey().toLowerCase(), c);
		}
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	/** Disables the plug-ins (onDisable) and cancels their tasks. */
	public void stop() {
		if (stopped) { return; }
		stopped = true;
		Plugin[] all = pluginManager.getPlugins();
		for (int i = all.length - 1; i >= 0; i--) { pluginManager.disablePlugin(all[i]); }
		for (PluginClassLoader l : loaders) {
			try {
				l.close();
			} catch (IOException e) {
				e.printStackTrace(out);
			}
		}
	}

	/** One tick: potion effects count down, then the due tasks run. */
	public void tick() {
		for (Player p : getOnlinePlayers()) { p.tickEffects(); }
		scheduler.tick();
	}

	/** Runs "label args..." as sender. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] w = line.trim().split("\\s+");
		PluginCommand c = commands.get(w[0].toLowerCase());
		if (c == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			return c.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace(out);
			return false;
		}
	}

	/** One console line (see STANDIN.md); a line that starts with none of its words is a console command. */
	public void runLine(String line) {
		String[] w = line.trim().split("\\s+");
		String usage = null;
		for (String u : USAGE) {
			usage = u.startsWith(w[0] + " ") || u.equals(w[0]) ? u : usage;
		}
		if (usage == null) {
			if (!w[0].isEmpty()) { dispatchCommand(console, line); }
			return;
		}
		int need = usage.replaceAll(" \\[.*", "").split(" ").length, most = usage.replace("|", "").split(" ").length;
		if (w.length < need || w.length > most && !w[0].equals("say") || w[0].equals("move") && w.length == 7) {
			out.println("Usage: " + usage);
			return;
		}
		boolean byWorld = usage.matches("\\w+ WORLD.*");
		World world = byWorld ? worlds.get(w[1]) : null;
		if (byWorld && world == null) {
			out.println("No world " + w[1]);
			return;
		}
		Player p = null;
		if (w[0].equals("join")) {
			// A second join under a name already online is refused here. A CraftBukkit server
			// instead kicks the earlier session for logging in from another location and lets the
			// new one in.
			if (getPlayer(w[1]) != null && getPlayer(w[1]).getName().equalsIgnoreCase(w[1])) {
				out.println(w[1] + " is already online");
				return;
			}
		} else if ((usage.contains(" NAME") || usage.contains(" ATTACKER")) && (p = player(w[1])) == null) {
			return;
		}
		try {
			run(line, w, p, world);
		} catch (IllegalArgumentException e) {
			out.println("Bad line '" + line.trim() + "': " + e.getMessage() + " (usage: " + usage + ")");
		}
	}

	private void run(String line, String[] w, Player p, World world) {
		switch (w[0]) {
			case "join":
				// A player who was here before comes back as they left (inventory, place, stats).
				Player joined = left.remove(w[1].toLowerCase());
				if (joined == null) {
					joined = new Player(w[1], worlds.get("world").getSpawnLocation(), out);
				}
				joined.setOnline(true);
				joined.setScoreboard(scoreboards.getMainScoreboard());
				players.add(joined);
				call(new PlayerJoinEvent(joined));
				break;
			case "op":
				p.setOp(true);
				out.println("Opped " + p.getName());
				break;
			case "perm":
				p.addPermission(w[2]);
				out.println("Gave " + p.getName() + " " + w[2]);
				break;
			case "say":
				String text = line.trim().substring(w[0].length()).trim().substring(w[1].length()).trim();
				AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(p, text);
				// A line starting with "/" goes straight to dispatchCommand, with no
				// PlayerCommandPreprocessEvent such as Bukkit fires first. Chat events here also
				// run on the calling thread rather than asynchronously.
				if (text.startsWith("/")) {
					dispatchCommand(p, text.substring(1));
				} else if (!call(chat).isCancelled()) {
					String msg = String.format(chat.getFormat(), p.getDisplayName(), chat.getMessage());
					// The text goes to every online player rather than to the event's recipients
					// as on Bukkit, and it is not echoed to the console.
					for (Player to : getOnlinePlayers()) { to.sendMessage(msg); }
				}
				break;
			case "click":
				click(p, Integer.parseInt(w[2]));
				break;
			case "hit":
			case "hurt":
				boolean hit = w[0].equals("hit");
				Player victim = hit ? player(w[2]) : p, attacker = hit ? p : null;
				if (victim == null) { return; }
				double amount = Double.parseDouble(w[3]);
				EntityDamageEvent e = hit ? new EntityDamageByEntityEvent(p, victim, DamageCause.ENTITY_ATTACK, amount)
						: new EntityDamageEvent(p, DamageCause.valueOf(w[2].toUpperCase()), amount);
				if (!call(e).isCancelled() && victim.isOnline()) {
					double left = victim.getHealth() - e.getDamage();
					if (left <= 0) {
						victim.die(attacker);
					} else {
						victim.setHealth(Math.min(left, victim.getMaxHealth()));
					}
				}
				break;
			case "move":
				Location from = p.getLocation();
				World to = w.length > 5 ? worlds.get(w[5]) : from.getWorld();
				if (to == null) {
					out.println("No world " + w[5]);
					return;
				}
				PlayerMoveEvent move = new PlayerMoveEvent(p, from, new Location(to, Double.parseDouble(w[2]),
						Double.parseDouble(w[3]), Double.parseDouble(w[4]), w.length == 8 ? Float.parseFloat(w[6]) : from.getYaw(),
						w.length == 8 ? Float.parseFloat(w[7]) : from.getPitch()));
				if (!call(move).isCancelled() && p.isOnline()) { p.setLocation(move.getTo()); }
				break;
			case "setblock":
				world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))
						.setType(Material.valueOf(w[5].toUpperCase()));
				break;
			case "weather":
				if (!w[2].equals("rain") && !w[2].equals("clear")) { throw new IllegalArgumentException("rain or clear"); }
				if (!call(new WeatherChangeEvent(world, w[2].equals("rain"))).isCancelled()) { world.setStorm(w[2].equals("rain")); }
				out.println("weather in " + world.getName() + ": " + (world.hasStorm() ? "rain" : "clear"));
				break;
			case "hunger":
				FoodLevelChangeEvent food = new FoodLevelChangeEvent(p, Integer.parseInt(w[2]));
				if (!call(food).isCancelled()) { p.setFoodLevel(food.getFoodLevel()); }
				break;
			case "pickup":
				ItemStack stack = new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length == 4 ? Integer.parseInt(w[3]) : 1);
				Item item = new Item(p.getLocation());
				if (call(new PlayerPickupItemEvent(p, item)).isCancelled()) {
					out.println(p.getName() + " did not pick up " + stack.getType());
				} else {
					p.getInventory().addItem(stack);
					item.remove();
					out.println("[" + p.getName() + "] picked up " + stack.getType() + " x" + stack.getAmount());
				}
				break;
			case "shoot":
				Arrow arrow = new Arrow(p.getEyeLocation());
				call(new ProjectileHitEvent(arrow));
				out.println(arrow.isValid() ? "arrow still there" : "arrow removed");
				break;
			case "explode":
				Location at = world.getSpawnLocation();
				List<Block> blocks = new ArrayList<>();
				for (BlockFace f : new BlockFace[] {BlockFace.SELF, BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST}) {
					blocks.add(at.getBlock().getRelative(BlockFace.DOWN).getRelative(f));
				}
				EntityExplodeEvent boom = new EntityExplodeEvent(new LivingEntity(EntityType.CREEPER, at), at, blocks);
				if (!call(boom).isCancelled()) {
					for (Block b : boom.blockList()) { b.setType(Material.AIR); }
				}
				out.println(boom.isCancelled() ? "no blocks broke" : "blocks broke");
				break;
			case "spawnmob":
				EntityType type = EntityType.valueOf(w[2].toUpperCase());
				if (type == EntityType.PLAYER || type == EntityType.ARROW || type == EntityType.DROPPED_ITEM) {
					throw new IllegalArgumentException(type + " is no mob");
				}
				boolean no = call(new CreatureSpawnEvent(new LivingEntity(type, world.getSpawnLocation()))).isCancelled();
				out.println(type + (no ? " did not spawn" : " spawned"));
				break;
			case "tick":
				for (int i = w.length == 2 ? Integer.parseInt(w[1]) : 1; i > 0; i--) { tick(); }
				break;
			case "show":
				show(p);
				break;
			default:
				stop();
		}
	}

	private <T extends Event> T call(T event) {
		pluginManager.callEvent(event);
		return event;
	}

	private Player player(String name) {
		for (Player p : getOnlinePlayers()) {
			if (p.getName().equalsIgnoreCase(name)) { return p; }
		}
		out.println("No player " + name + " online");
		return null;
	}

	private void click(Player p, int slot) {
		Inventory inv = p.getOpenInventory();
		if (inv == null) {
			out.println(p.getName() + " has no inventory open");
		} else if (slot < 0 || slot >= inv.getSize()) {
			out.println("Usage: click NAME SLOT (0-" + (inv.getSize() - 1) + ")");
		} else if (!call(new InventoryClickEvent(p, inv, slot)).isCancelled()) {
			ItemStack item = inv.getItem(slot);
			inv.setItem(slot, p.getItemOnCursor());
			p.setItemOnCursor(item);
			out.println("[" + p.getName() + "] cursor: " + (item == null ? "nothing" : item));
		}
	}

	private void show(Player p) {
		Location l = p.getLocation();
		out.println(p.getName() + ": " + l + " yaw " + Location.num(l.getYaw()) + " pitch " + Location.num(l.getPitch()));
		out.println("health " + Location.num(p.getHealth()) + " food " + p.getFoodLevel() + " level " + p.getLevel()
				+ " exp " + Location.num(p.getExp()));
		out.println("gamemode " + p.getGameMode());
		out.println("velocity " + p.getVelocity());
		for (PotionEffect e : p.getActivePotionEffects()) {
			out.println("effect " + e.getType().getName() + " " + e.getDuration() + " " + e.getAmplifier());
		}
		ItemStack[] slots = p.getInventory().getContents(), armour = p.getInventory().getArmorContents();
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) { out.println("slot " + i + ": " + slots[i]); }
		}
		String[] names = {"boots", "leggings", "chestplate", "helmet"};
		for (int i = 3; i >= 0; i--) {
			if (armour[i] != null) { out.println("armour " + names[i] + ": " + armour[i]); }
		}
		Inventory open = p.getOpenInventory();
		if (open != null) {
			out.println("open: " + open.getName());
			for (int i = 0; i < open.getSize(); i++) {
				if (open.getItem(i) != null) { out.println("open slot " + i + ": " + open.getItem(i)); }
			}
		}
		Objective side = p.getScoreboard() == null ? null : p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		if (side != null) {
			out.println("sidebar: " + side.getDisplayName());
			for (String entry : side.getEntriesByScore()) { out.println("sidebar line: " + entry); }
		}
	}

	public ConsoleCommandSender getConsoleSender() { return console; }
	public World getWorld(String name) { return worlds.get(name); }
	public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public org.bukkit.scoreboard.ScoreboardManager getScoreboardManager() { return scoreboards; }
	public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

	public Collection<? extends Player> getOnlinePlayers() {
		// Each call returns a copied snapshot, not CraftBukkit's live view. It first moves players
		// no longer online into left, keyed by lower-case name, so the join case in run can hand
		// back the same object.
		for (Player p : new ArrayList<>(players)) {
			if (!p.isOnline() && players.remove(p)) { left.put(p.getName().toLowerCase(), p); }
		}
		return Collections.unmodifiableList(new ArrayList<>(players));
	}

	/** An online player by exact name (any case), else the one whose name starts with it most closely. */
	public Player getPlayer(String name) {
		Player best = null;
		for (Player p : getOnlinePlayers()) {
			if (p.getName().equalsIgnoreCase(name)) { return p; }
			if (p.getName().toLowerCase().startsWith(name.toLowerCase())
					&& (best == null || p.getName().length() < best.getName().length())) {
				best = p;
			}
		}
		return best;
	}

	public Inventory createInventory(InventoryHolder holder, int size, String title) {
		if (size <= 0 || size > 54 || size % 9 != 0) {
			throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots");
		}
		return new Inventory(holder, size, title);
	}
}
