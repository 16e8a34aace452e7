// Stand-in for the Bukkit server: the start; loads the plugin, then runs console lines from standard input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server();
		Bukkit.setServer(server);
		PluginManager manager = server.getPluginManager();
		JavaPlugin plugin = manager.loadPlugin();
		manager.enablePlugin(plugin);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty())
				continue;
			System.out.println("> " + line);
			if (line.equals("stop"))
				break;
			try {
				run(server, line);
			} catch (RuntimeException e) {
				System.out.println("Cannot do \"" + line + "\": " + e);
			}
		}
		manager.disablePlugin(plugin);
	}

	/**
	 * Each line is split on runs of spaces and w[0] picks the action; a missing argument throws
	 * ArrayIndexOutOfBoundsException and a bad number throws NumberFormatException, and main's
	 * catch reports both.
	 */
	private static void run(Server server, String line) {
		String[] w = line.split(" +");
		World world = server.getWorlds().get(0);
		switch (w[0]) {
		case "join":
			server.join(w[1], at(world, w, 2));
			break;
		case "spawn":
			world.spawnEntity(at(world, w, 2), EntityType.valueOf(w[1]));
			break;
		case "block":
			world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])).setType(Material.valueOf(w[4]));
			break;
		case "perm":
			player(server, w[1]).grant(w[2]);
			break;
		case "xp":
			player(server, w[1]).setLevel(Integer.parseInt(w[2]));
			player(server, w[1]).setExp(Float.parseFloat(w[3]));
			break;
		case "hold":
			player(server, w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			break;
		case "look":
			Location l = player(server, w[1]).getLocation();
			// look keeps the position and replaces only yaw and pitch.
			player(server, w[1]).teleport(new Location(world, l.getX(), l.getY(), l.getZ(), Float.parseFloat(w[2]), Float.parseFloat(w[3])));
			break;
		case "click":
			server.getPluginManager().callEvent(new PlayerInteractEvent(player(server, w[1]), Action.valueOf(w[2])));
			break;
		case "tick":
			// tick N advances the scheduler N times, and a zero or negative N does nothing.
			for (int n = Integer.parseInt(w[1]); n > 0; n--)
				server.getScheduler().tick();
			break;
		case "list":
			list(server, world);
			break;
		default:
			if (w[0].startsWith("/"))
				server.dispatchCommand(server.getConsoleSender(), line);
			else if (w.length > 1 && w[1].startsWith("/"))
				server.dispatchCommand(player(server, w[0]), line.substring(w[0].length()));
			else
				System.out.println("Unknown console line: " + line);
		}
	}

	/** X Y Z from w[i], then YAW PITCH when given */
	private static Location at(World world, String[] w, int i) {
		return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]),
				w.length > i + 3 ? Float.parseFloat(w[i + 3]) : 0, w.length > i + 4 ? Float.parseFloat(w[i + 4]) : 0);
	}

	private static Player player(Server server, String name) {
		Player p = server.getPlayer(name);
		if (p == null)
			throw new IllegalArgumentException(name + " is not online");
		return p;
	}

	private static void list(Server server, World world) {
		for (Entity e : world.getEntities()) {
			StringBuilder s = new StringBuilder("entity " + e.getEntityId() + " ");
			s.append(e instanceof Player ? ((Player) e).getName() : e.getType()).append(" at ").append(e.getLocation());
			if (e instanceof LivingEntity) {
				LivingEntity living = (LivingEntity) e;
				s.append(" health ").append(living.getHealth()).append('/').append(living.getMaxHealth());
			}
			s.append(" fire ").append(e.getFireTicks()).append(" velocity ").append(e.getVelocity());
			if (e instanceof LivingEntity)
				s.append(" effects ").append(((LivingEntity) e).getActivePotionEffects());
			if (e instanceof Item)
				s.append(" item ").append(((Item) e).getItemStack());
			if (e instanceof Firework)
				s.append(" firework ").append(((Firework) e).getFireworkMeta());
			if (e instanceof Player) {
				Player p = (Player) e;
				s.append(" level ").append(p.getLevel()).append(" progress ").append(p.getExp());
				s.append(" held slot ").append(p.getInventory().getHeldItemSlot()).append(" items");
				for (int i = 0; i < p.getInventory().getSize(); i++) {
					ItemStack item = p.getInventory().getItem(i);
					if (item != null)
						s.append(" [").append(i).append(": ").append(item).append(']');
				}
				List<String> from = new ArrayList<String>();
				for (Player other : server.getOnlinePlayers()) {
					if (!other.canSee(p))
						from.add(other.getName());
				}
				s.append(" hidden from ").append(from);
			}
			System.out.println(s);
		}
		for (Map.Entry<String, Material> block : world.getBlocks().entrySet())
			System.out.println("block " + block.getKey() + " " + block.getValue());
	}
}
