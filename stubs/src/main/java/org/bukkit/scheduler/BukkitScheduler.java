// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.scheduler;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Time passes only in tick(): the counter goes up by one, then every task due at or before it runs,
 * in the order of scheduling. A task scheduled at tick T with delay D is due at T + D.
 */
public class BukkitScheduler {
	private final PrintStream out;
	private final List<BukkitTask> tasks = new ArrayList<>();
	private long currentTick;
	private int nextId = 1;

	public BukkitScheduler(PrintStream out) { this.out = out; }
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return runTaskTimer(plugin, task, delay, period).getTaskId(); }
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return runTaskLater(plugin, task, delay).getTaskId(); }
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1); }
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, Math.max(1, period)); }

	private BukkitTask add(Plugin plugin, Runnable task, long delay, long period) {
		if (!plugin.isEnabled()) { throw new IllegalStateException("Plugin attempted to register task while disabled"); }
		BukkitTask t = new BukkitTask(nextId++, plugin, task, currentTick + Math.max(0, delay), period);
		tasks.add(t);
		return t;
	}

	public void cancelTask(int id) {
		for (BukkitTask t : tasks) {
			if (t.id == id) { t.cancelled = true; }
		}
	}

	/** The tasks not yet cancelled or done. */
	public List<BukkitTask> getPendingTasks() {
		List<BukkitTask> pending = new ArrayList<>();
		for (BukkitTask t : tasks) {
			if (!t.cancelled) { pending.add(t); }
		}
		return pending;
	}

	public void cancelTasks(Plugin plugin) {
		for (BukkitTask t : tasks) {
			if (t.owner == plugin) { t.cancelled = true; }
		}
	}


	/** Stand-in: one tick passes. */
	public void tick() {
		currentTick++;
		for (BukkitTask t : new ArrayList<>(tasks)) {
			if (t.cancelled || t.due > currentTick) { continue; }
			try {
				t.task.run();
			} catch (Throwable e) {
				out.println("Plugin " + t.owner.getName() + " generated an exception while executing task " + t.id);
				e.printStackTrace(out);
			}
			if (t.period > 0) {
				t.due += t.period;
			} else {
				t.cancelled = true;
			}
		}
		tasks.removeIf(t -> t.cancelled);
	}
}
