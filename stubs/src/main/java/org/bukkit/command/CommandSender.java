// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
	String getName();
	boolean isOp();
	boolean hasPermission(String node);
}
