// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's PluginManager is an interface; this stub is a concrete class that also does event
 * dispatch itself.
 */
public class PluginManager {
	private final PrintStream out;
	private final BukkitScheduler scheduler;
	private final List<Plugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	private static final class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler info;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.info = method.getAnnotation(EventHandler.class);
		}
	}

	public PluginManager(PrintStream out, BukkitScheduler scheduler) {
		this.out = out;
		this.scheduler = scheduler;
	}

	/** Stand-in: the server adds each plug-in it loads. */
	public void addPlugin(Plugin plugin) { plugins.add(plugin); }

	public Plugin getPlugin(String name) {
		for (Plugin p : plugins) {
			if (p.getName().equalsIgnoreCase(name)) { return p; }
		}
		return null;
	}

	public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) { return; }
		// Unlike Bukkit, no PluginEnableEvent is fired after enabling, and disablePlugin fires no
		// PluginDisableEvent.
		out.println("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable e) {
			out.println("Error occurred while enabling " + plugin.getDescription().getFullName());
			e.printStackTrace(out);
			disablePlugin(plugin);
		}
	}

	/** onDisable, then its tasks are cancelled and its listeners dropped. */
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) { return; }
		out.println("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable e) {
			out.println("Error occurred while disabling " + plugin.getDescription().getFullName());
			e.printStackTrace(out);
		}
		scheduler.cancelTasks(plugin);
		handlers.removeIf(h -> h.plugin == plugin);
	}

	/** The listener's public @EventHandler methods with one Event parameter. */
	public void registerEvents(Listener listener, Plugin plugin) {
		// Bukkit throws IllegalPluginAccessException here; this stub throws IllegalStateException.
		if (!plugin.isEnabled()) { throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled"); }
		// Only public methods are scanned, while Bukkit also picks up the listener class's own
		// non-public @EventHandler methods.
		Method[] methods = listener.getClass().getMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		for (Method m : methods) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
					&& Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				m.setAccessible(true);
				handlers.add(new Handler(plugin, listener, m));
			}
		}
		handlers.sort(Comparator.comparing(h -> h.info.priority()));
	}

	/** Runs, by priority, each handler whose parameter type takes this event. */
	public void callEvent(Event event) {
		for (Handler h : new ArrayList<>(handlers)) {
			if (!h.method.getParameterTypes()[0].isInstance(event) || !h.plugin.isEnabled()
					|| h.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) { continue; }
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				out.println("Could not pass event " + event.getEventName() + " to " + h.plugin.getName());
				(e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(out);
			}
		}
	}
}
