// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.scoreboard;

import java.util.*;

public class Objective {
	private final Scoreboard board;
	private final String name;
	private String displayName;
	private DisplaySlot slot;
	final Map<String, Integer> scores = new LinkedHashMap<>();

	Objective(Scoreboard board, String name, String criteria) {
		this.board = board;
		this.name = name;
		this.displayName = name;
	}

	public String getName() { return name; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public DisplaySlot getDisplaySlot() { return slot; }

	/** One objective per slot: another one shown there is taken off. */
	public void setDisplaySlot(DisplaySlot slot) {
		if (slot != null) {
			for (Objective o : board.objectives.values()) {
				if (o != this && o.slot == slot) { o.slot = null; }
			}
		}
		this.slot = slot;
	}

	public Score getScore(String entry) { return new Score(this, entry); }

	/** Stand-in: the entries with a score, highest score first (ties by entry). */
	public List<String> getEntriesByScore() {
		List<String> list = new ArrayList<>(scores.keySet());
		list.sort((a, b) -> scores.get(a).equals(scores.get(b)) ? a.compareTo(b) : scores.get(b).compareTo(scores.get(a)));
		return list;
	}
}
