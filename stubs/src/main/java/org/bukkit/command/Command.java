// Stand-in for the Bukkit API: a command from plugin.yml and its executor.
package org.bukkit.command;

public class Command {
	private final String name;
	CommandExecutor executor;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		executor.onCommand(sender, this, label, args);
	}
}
