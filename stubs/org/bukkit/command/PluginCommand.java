// Stand-in for the Bukkit server: a command that plugin.yml declares, run by its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name, usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** When the executor returns false, the sender also gets the usage */
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// No permission check, unlike Bukkit.
		boolean done = executor != null && executor.onCommand(sender, this, label, args);
		if (!done && !getUsage().isEmpty())
			sender.sendMessage(getUsage().replace("<command>", label));
		return done;
	}
}
