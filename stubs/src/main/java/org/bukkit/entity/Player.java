// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.*;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

/** A connected player; what its client is shown is printed as "[NAME] ...". */
public class Player extends HumanEntity implements CommandSender {
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<>();
	private final Spigot spigot = new Spigot();
	private String displayName;
	private boolean op, online = true, dying;
	private int food = 20, level;
	private float exhaustion, exp;
	private Scoreboard scoreboard;

	public Player(String name, Location location, PrintStream out) {
		super(name, location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		this.out = out;
		this.displayName = name;
	}

	@Override
	protected void tell(String line) { out.println("[" + getName() + "] " + line); }

	public void sendMessage(String message) {
		for (String line : String.valueOf(message).split("\n", -1)) { tell(line); }
	}

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name == null ? getName() : name; }
	public boolean isOp() { return op; }
	public void setOp(boolean value) { op = value; }

	/** Operators have every node; others only those given. */
	public boolean hasPermission(String node) { return op || permissions.contains(node.toLowerCase()); }

	/** Stand-in: gives one permission node (console line "perm"). */
	public void addPermission(String node) { permissions.add(node.toLowerCase()); }
	public boolean isOnline() { return online; }

	/** Stand-in: the server marks a player who (re)connects. */
	public void setOnline(boolean value) { online = value; }

	/**
	 * No PlayerKickEvent or PlayerQuitEvent is fired here, unlike Bukkit.
	 */
	public void kickPlayer(String message) {
		if (online) {
			tell("kicked: " + message);
			online = false;
		}
	}

	/**
	 * Location, volume and pitch are ignored here; only the sound's name is printed.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) { tell("sound: " + sound.name()); }

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		tell("title: " + (title == null ? "" : title) + " | subtitle: " + (subtitle == null ? "" : subtitle)
				+ " | " + fadeIn + "/" + stay + "/" + fadeOut);
	}

	public int getFoodLevel() { return food; }
	public void setFoodLevel(int level) { food = level; }
	public void setExhaustion(float value) { exhaustion = value; }
	public int getLevel() { return level; }

	/** Progress towards the next level, 0..1. */
	public float getExp() { return exp; }

	/** Points needed to go from level l to l + 1. */
	private static int needed(int l) { return l <= 15 ? 2 * l + 7 : l <= 30 ? 5 * l - 38 : 9 * l - 158; }

	/** Adds experience points; one PlayerLevelChangeEvent per level gained. */
	public void giveExp(int amount) {
		float points = Math.max(0, exp * needed(level) + amount);
		while (points >= needed(level)) {
			points -= needed(level);
			level++;
			exp = 0;
			Bukkit.getPluginManager().callEvent(new PlayerLevelChangeEvent(this, level - 1, level));
		}
		exp = points / needed(level);
	}

	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard board) { scoreboard = board; }

	/** At or below 0 while alive the player dies with no killer. */
	@Override
	public void setHealth(double h) {
		if (h <= 0 && health > 0 && !dying) {
			die(null);
		} else {
			super.setHealth(h);
		}
	}

	/**
	 * Stand-in: the player dies (PlayerDeathEvent); the inventory is emptied; with health still at
	 * 0 after the event the player respawns at the world spawn.
	 */
	public void die(Player by) {
		if (dying) { return; }
		dying = true;
		try {
			health = 0;
			killer = by;
			List<ItemStack> drops = new ArrayList<>();
			for (ItemStack[] items : new ItemStack[][] {getInventory().getContents(), getInventory().getArmorContents()}) {
				for (ItemStack i : items) {
					if (i != null) { drops.add(i.clone()); }
				}
			}
			String msg = by == null ? getName() + " died" : getName() + " was slain by " + by.getName();
			PlayerDeathEvent e = new PlayerDeathEvent(this, drops, Math.min(level * 7, 100), msg);
			Bukkit.getPluginManager().callEvent(e);
			if (e.getDeathMessage() != null && !e.getDeathMessage().isEmpty()) {
				for (Player p : Bukkit.getOnlinePlayers()) { p.sendMessage(e.getDeathMessage()); }
			}
			// The drops are only printed, where a server spawns them as item entities on the
			// ground.
			if (!e.getDrops().isEmpty()) {
				StringBuilder b = new StringBuilder();
				for (ItemStack i : e.getDrops()) { b.append(b.length() == 0 ? "" : ", ").append(i); }
				out.println(getName() + " dropped: " + b);
			}
			getInventory().clear();
			if (health <= 0) {
				health = maxHealth;
				teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
			}
		} finally {
			dying = false;
		}
	}

	public Spigot spigot() { return spigot; }

	/** Chat components (bungeecord-chat), printed as the formatting they set plus their text. */
	public class Spigot {
		public void sendMessage(BaseComponent... components) { sendMessage(ChatMessageType.CHAT, components); }

		public void sendMessage(ChatMessageType type, BaseComponent... components) {
			List<BaseComponent> all = new ArrayList<>();
			StringBuilder b = new StringBuilder(type == ChatMessageType.ACTION_BAR ? "action bar: " : "");
			legacy(components, b, all);
			if (type == ChatMessageType.ACTION_BAR) {
				tell(b.toString());
				return;
			}
			// Only the first hover and the first click event found across all components are
			// shown, where a client shows each component's own.
			HoverEvent hover = null;
			ClickEvent click = null;
			for (BaseComponent c : all) {
				hover = hover == null ? c.getHoverEvent() : hover;
				click = click == null ? c.getClickEvent() : click;
			}
			if (hover != null) {
				b.append(" (hover: ");
				for (Content c : hover.getContents()) {
					Object v = c instanceof Text ? ((Text) c).getValue() : c;
					if (v instanceof BaseComponent[]) {
						legacy((BaseComponent[]) v, b, new ArrayList<>());
					} else {
						b.append(v);
					}
				}
				b.append(')');
			}
			if (click != null) { b.append(" (click: ").append(click.getValue()).append(')'); }
			tell(b.toString());
		}

		private void legacy(BaseComponent[] cs, StringBuilder b, List<BaseComponent> all) {
			for (BaseComponent c : cs) {
				all.add(c);
				// Only each component's own colour and styles are written (the Raw getters), so an
				// extra does not repeat its parent's formatting as BaseComponent.toLegacyText
				// does.
				b.append(c.getColorRaw() == null ? "" : c.getColorRaw().toString());
				Boolean[] set = {c.isObfuscatedRaw(), c.isBoldRaw(), c.isStrikethroughRaw(), c.isUnderlinedRaw(), c.isItalicRaw()};
				for (int i = 0; i < set.length; i++) {
					b.append(Boolean.TRUE.equals(set[i]) ? "" + ChatColor.COLOR_CHAR + "klmno".charAt(i) : "");
				}
				if (c instanceof TextComponent) { b.append(((TextComponent) c).getText()); }
				if (c.getExtra() != null) { legacy(c.getExtra().toArray(new BaseComponent[0]), b, all); }
			}
		}
	}
}
