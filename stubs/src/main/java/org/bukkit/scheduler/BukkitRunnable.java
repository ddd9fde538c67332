// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		check();
		return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}

	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		check();
		return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	public synchronized void cancel() {
		if (task == null) { throw new IllegalStateException("Not scheduled yet"); }
		task.cancel();
	}

	public synchronized int getTaskId() {
		if (task == null) { throw new IllegalStateException("Not scheduled yet"); }
		return task.getTaskId();
	}

	private void check() {
		if (task != null) { throw new IllegalStateException("Already scheduled as " + task.getTaskId()); }
	}
}
