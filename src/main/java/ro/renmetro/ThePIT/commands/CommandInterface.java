/*
 * Shared contract for subcommand handlers: each gets the sender, command, label and raw arguments.
 */
package ro.renmetro.ThePIT.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface CommandInterface {
	
	public abstract boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args);

}
