// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.command;

public abstract class Command {
	private final String name;
	private String usage;

	protected Command(String name) { this.name = name; }
	public abstract boolean execute(CommandSender sender, String label, String[] args);
	public String getName() { return name; }
	/** "/" and the name when plugin.yml gives none, as on a server. */
	public String getUsage() { return usage; }
	public void setUsage(String usage) { this.usage = usage; }
}
