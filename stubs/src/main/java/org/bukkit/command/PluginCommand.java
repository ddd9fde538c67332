// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command from a plug-in's plugin.yml. */
public class PluginCommand extends Command {
	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owner = owner;
	}

	/** Runs the executor; false with a usage sends the usage (its &lt;command&gt; becomes the label). */
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!owner.isEnabled() || executor == null) { return false; }
		boolean ok = executor.onCommand(sender, this, label, args);
		if (!ok && getUsage() != null && !getUsage().isEmpty()) {
			for (String line : getUsage().replace("<command>", label).split("\n")) { sender.sendMessage(line); }
		}
		return ok;
	}

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }
	public Plugin getPlugin() { return owner; }
}
