package ro.renmetro.ThePIT.misc;

import org.bukkit.entity.Player;

import ro.renmetro.ThePIT.Main;

public class Util {

	/**
	 * Shows the attacker (target) the hit player's name and health on the action bar: one heart
	 * per health point, red for what is left and grey for the rest of 20.
	 */
	public static void sendHealthBar(Player p, Player target) {
		int health = (int) Math.ceil(p.getHealth());
		StringBuilder bar = new StringBuilder("§b" + p.getName() + " §c");
		for (int i = 0; i < 20; i++) {
			if (i == health) {
				bar.append("§7");
			}
			bar.append("❤");
		}
		Main.getInstance().nms.sendActionBar(target, bar.toString());
	}

	/**
	 * Gives experience points; the server raises the level and fires PlayerLevelChangeEvent.
	 */
	public static void changeExp(Player player, int amount) {
		player.giveExp(amount);
	}
}
