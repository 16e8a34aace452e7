// Stand-in for the Bukkit server: one world, the online players, plugins, scheduler and console.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final World world = new World();
	private final List<Player> players = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Logger logger = Logger.getLogger("Minecraft");
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println("[to CONSOLE] " + message);
		}

		@Override
		public void sendMessage(String[] messages) {
			for (String message : messages)
				sendMessage(message);
		}
	};

	public Server() {
		// Log records print as one line each on standard output, beside the messages
		logger.setUseParentHandlers(false);
		for (Handler h : logger.getHandlers())
			logger.removeHandler(h);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage()
						+ (record.getThrown() != null ? ": " + record.getThrown() : ""));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public List<World> getWorlds() {
		return Collections.singletonList(world);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players);
	}

	/**
	 * Matches only the whole name, ignoring case, while Bukkit's getPlayer also falls back to a
	 * name prefix.
	 */
	public Player getPlayer(String name) {
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}

	/**
	 * A player joins, standing at the location; the server makes every player a CraftPlayer.
	 */
	public CraftPlayer join(String name, Location location) {
		CraftPlayer player = new CraftPlayer(name);
		world.add(player, location);
		players.add(player);
		return player;
	}

	/**
	 * Runs "/label args" (the slash may be left out) through the plugin command of that name.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		// Only plugin commands are looked up, and the first plugin whose command matches the
		// lowercased label wins; the server's own commands such as /help do not exist here.
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = plugin.getCommand(label.toLowerCase());
			if (command == null)
				continue;
			try {
				return command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
			} catch (RuntimeException e) {
				logger.log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "': " + e);
				sender.sendMessage("An internal error occurred while attempting to perform this command");
				return false;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}
}
