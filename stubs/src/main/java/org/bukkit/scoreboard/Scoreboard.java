// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.scoreboard;

import java.util.*;

public class Scoreboard {
	final Map<String, Objective> objectives = new LinkedHashMap<>();

	public Objective registerNewObjective(String name, String criteria) {
		if (objectives.containsKey(name)) { throw new IllegalArgumentException("An objective of name '" + name + "' already exists"); }
		Objective o = new Objective(this, name, criteria);
		objectives.put(name, o);
		return o;
	}

	public Objective getObjective(String name) { return objectives.get(name); }

	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives.values()) {
			if (o.getDisplaySlot() == slot) { return o; }
		}
		return null;
	}


	/** Every entry that has a score in some objective. */
	public Set<String> getEntries() {
		Set<String> all = new LinkedHashSet<>();
		for (Objective o : objectives.values()) { all.addAll(o.scores.keySet()); }
		return all;
	}

	public void resetScores(String entry) {
		for (Objective o : objectives.values()) { o.scores.remove(entry); }
	}
}
