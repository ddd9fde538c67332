package ro.renmetro.ThePIT.manager;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

import ro.renmetro.ThePIT.Main;
import ro.renmetro.ThePIT.misc.MySQL;
import ro.renmetro.ThePIT.misc.StatsType;

/**
 * One sidebar per player, on a scoreboard of its own. create replaces the player's earlier one.
 */
public class ScoreboardManager {

	private static HashMap<UUID, ScoreboardManager> boards = new HashMap<>();

	private Player player;
	private Scoreboard scoreboard;
	private Objective objective;

	private ScoreboardManager(Player p) {
		this.player = p;
		this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		this.objective = scoreboard.registerNewObjective("thepit", "dummy");
		this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		p.setScoreboard(scoreboard);
	}

	public static ScoreboardManager create(Player p) {
		ScoreboardManager board = new ScoreboardManager(p);
		boards.put(p.getUniqueId(), board);
		return board;
	}

	public static ScoreboardManager getScoreboard(Player p) {
		return boards.get(p.getUniqueId());
	}

	public void setTitle(String title) {
		objective.setDisplayName(title);
	}

	/**
	 * Replaces the shown lines with these, top to bottom, '&' codes turned and the placeholders
	 * filled for this player. Each line ends in its own colour code, so blank or repeated lines
	 * are still separate entries.
	 */
	public void setSlots(List<String> lines) {
		for (String entry : scoreboard.getEntries()) {
			scoreboard.resetScores(entry);
		}
		if (lines.isEmpty()) {
			return;
		}
		Integer kills = 0;
		Integer deaths = 0;
		Integer gold = 0;
		if (Main.getInstance().getStatsType() == StatsType.CONFIG) {
			kills = StatsManager.getKills(player);
			deaths = StatsManager.getDeaths(player);
			gold = StatsManager.getGold(player);
		} else if (Main.getInstance().getStatsType() == StatsType.MYSQL) {
			kills = MySQL.getKills(player);
			deaths = MySQL.getDeaths(player);
			gold = MySQL.getGold(player);
		}
		for (int i = 0; i < lines.size(); i++) {
			String line = ChatColor.translateAlternateColorCodes('&', lines.get(i))
					.replace("{status}", Main.getInstance().getStatus(player))
					.replace("{time}", Main.getInstance().getTime())
					.replace("{level}", String.valueOf(player.getLevel()))
					.replace("{kills}", String.valueOf(kills))
					.replace("{deaths}", String.valueOf(deaths))
					.replace("{gold}", String.valueOf(gold));
			objective.getScore(line + ChatColor.values()[i]).setScore(lines.size() - i);
		}
	}
}
