package io.github.melsarix.magick;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;

/**
 * Each test gets a fresh stand-in server that loads plugin.yml's main class and enables it, with
 * no config.yml yet; standard output (messages, effects, log lines) is kept for the test.
 */
public abstract class ServerHarness {

	protected JavaPlugin plugin;
	protected World world;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void startServer() throws Exception {
		// Delete the file so each start writes the default config.
		new File("plugins/Magick/config.yml").delete();
		stdout = System.out;
		// Autoflush is on so output() sees each line as soon as it is printed.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		enable();
	}

	@After
	public void stopServer() {
		// Disable before restoring stdout, so its output is still kept. This also ends any field
		// left by the test.
		Bukkit.getPluginManager().disablePlugin(plugin);
		System.setOut(stdout);
	}

	/** A fresh server with the plugin enabled, as at a start */
	protected void enable() throws Exception {
		// A new server per start, so nothing from the last one is left.
		Bukkit.setServer(new Server());
		world = Bukkit.getWorlds().get(0);
		plugin = Bukkit.getPluginManager().loadPlugin();
		Bukkit.getPluginManager().enablePlugin(plugin);
	}

	protected String output() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	protected Player join(String name, double x, double y, double z) {
		return Bukkit.getServer().join(name, new Location(world, x, y, z));
	}

	/** Alice at 0.5 64 0.5, facing +z, with the permissions and the powder given by /powder */
	protected Player caster(int powder, String... permissions) {
		Player p = join("Alice", 0.5, 64, 0.5);
		for (String permission : permissions)
			p.grant(permission);
		if (powder > 0)
			Bukkit.dispatchCommand(p, "/powder " + powder);
		return p;
	}

	protected Entity spawn(EntityType type, double x, double y, double z) {
		return world.spawnEntity(new Location(world, x, y, z), type);
	}

	/** A zombie four blocks in front of the caster */
	protected LivingEntity zombie() {
		// This is along the caster's facing, four blocks from 0.5 64 0.5.
		return (LivingEntity) spawn(EntityType.ZOMBIE, 0.5, 64, 4.5);
	}

	/** The player types the command that gives an item, holds that item and right-clicks */
	protected void cast(Player p, String command) {
		// The first empty slot is where the command's item lands, since the powder fills slot 0.
		int slot = 0;
		while (p.getInventory().getItem(slot) != null)
			slot++;
		Bukkit.dispatchCommand(p, command);
		p.getInventory().setHeldItemSlot(slot);
		click(p);
	}

	protected void click(Player p) {
		Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR));
	}

	protected void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			Bukkit.getScheduler().tick();
	}

	/** The Magick Powder left in slot 0 */
	protected int powder(Player p) {
		// Powder anywhere but slot 0 is not counted.
		return p.getInventory().getItem(0) == null ? 0 : p.getInventory().getItem(0).getAmount();
	}

	protected long count(Class<? extends Entity> type) {
		return world.getEntities().stream().filter(type::isInstance).count();
	}
}
