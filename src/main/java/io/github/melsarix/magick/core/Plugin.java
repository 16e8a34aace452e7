/*
 * Sets the plugin up on enable: it writes config defaults, binds five commands to CommandEngine
 * instances and registers the click and death listener. On disable it removes every field found on
 * entities in all loaded worlds. loadConfiguration registers each default through addDefault, then
 * copies the defaults, saves the file and reloads it.
 */
package io.github.melsarix.magick.core;

import io.github.melsarix.magick.spell.FieldSpell;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin {

	Logger log = Logger.getLogger("Minecraft");
	FileConfiguration config;

	@Override
	public void onEnable() {

		// Runs first, so defaults exist before any command or click reads them.
		loadConfiguration();

		// This enables global commands
		getCommand("gem").setExecutor(new CommandEngine(this));
		getCommand("powder").setExecutor(new CommandEngine(this));
		getCommand("wand").setExecutor(new CommandEngine(this));
		getCommand("staff").setExecutor(new CommandEngine(this));
		getCommand("magick").setExecutor(new CommandEngine(this));
		Bukkit.getPluginManager().registerEvents(new MagickEventHandler(this),
				this);

	}

	@Override
	public void onDisable() {
		Bukkit.getLogger().info("Disabling all fields...");
		// Walks every entity of every world, so no field is left on an entity when the plugin
		// stops.
		for (World w : Bukkit.getWorlds()) {
			for (Entity e : w.getEntities()) {
				if (FieldSpell.hasField(e))
					FieldSpell.remove(e);
			}
		}
		Bukkit.getLogger().info("Done!");
	}

	public void loadConfiguration() {

		config = getConfig();

		// Group magick.sight
		addDefault("magick.sight.los", 100);

		// Spells
		addDefault("magick.spell.clone.radius", 10);
		addDefault("magick.spell.damage.amount", 2);
		addDefault("magick.spell.damage.radius", 10);
		addDefault("magick.spell.death.radius", 10);
		addDefault("magick.spell.elder.radius", 10);
		addDefault("magick.spell.field.radius", 10);
		addDefault("magick.spell.field.effect", false);
		addDefault("magick.spell.fire.amount", 5);
		addDefault("magick.spell.fire.ticks", 100);
		addDefault("magick.spell.fling.power", 5);
		addDefault("magick.spell.fling.radius", 10);
		addDefault("magick.spell.freeze.radius", 10);
		addDefault("magick.spell.freeze.ticks", 100);
		addDefault("magick.spell.heal.radius", 10);
		addDefault("magick.spell.invis.radius", 10);
		addDefault("magick.spell.meteor.radius", 20);
		addDefault("magick.spell.poison.radius", 10);
		addDefault("magick.spell.poison.ticks", 100);
		addDefault("magick.spell.pull.power", 4);
		addDefault("magick.spell.pull.radius", 10);
		addDefault("magick.spell.smallfireball.amount", 6);
		addDefault("magick.spell.smallfireball.speed", 10);
		addDefault("magick.spell.teleport.radius", 10);
		addDefault("magick.spell.thief.radius", 10);
		addDefault("magick.spell.vamp.radius", 10);
		addDefault("magick.spell.zap.radius", 10);

		// Powder
		addDefault("magick.spell.xp.cost", 0.5f);
		addDefault("magick.spell.xp.radius", 10);
		addDefault("magick.spell.xp.enabled", true);

		config.options().copyDefaults(true);
		saveConfig();
		reloadConfig();

	}

	private void addDefault(String k, Object o) {

		// The path is relative to the process's working directory and built from the plugin's
		// declared name. Whether that file exists decides if values are also set directly.
		File configFile = new File("plugins" + File.separator
				+ this.getDescription().getName() + File.separator
				+ "config.yml");
		config.addDefault(k, o);
		// On first run, with no file yet, each value is also set explicitly. When a file exists,
		// only the default is registered and the stored values take precedence.
		if (!configFile.exists()) {
			config.set(k, o);
		}

	}

}
