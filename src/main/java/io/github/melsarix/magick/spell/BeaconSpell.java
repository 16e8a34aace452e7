package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Spell that keeps spawning a firework at a fixed location once cast; the task never stops.
 */
public class BeaconSpell extends Spell {

	private Location loc;
	
	/**
	 * Repeatedly sets off a firework at the given location.
	 * @param e The caster of the Spell
	 * @param plugin The JavaPlugin that registered the Spell
	 * @param loc The location of the beacon
	 * @param targets The affected entities
	 */
	public BeaconSpell(Entity e, JavaPlugin plugin, Location loc, Entity... targets) {
		super(e, plugin, targets);
		this.loc = loc;
	}

	/**
	 * Supports several affected players
	 */
	public BeaconSpell(Entity e, JavaPlugin plugin, Location loc, List<Entity> targets) {
		// An empty or null list becomes a null array, which cast treats the same as no targets.
		this(e, plugin, loc, (targets != null && targets.size() != 0) ? targets.toArray(new Entity[targets.size()]) : null);
	}

	@Override
	public void cast() {
		// Permissions Checking
		if (this.player != null) {
			if (!this.player.hasPermission("magick.spell.BeaconSpell")) {
				return;
			}
		}
		// Consume powder
		if (!super.consumePowder())
			return;
		
		// Task starts after 1 tick and repeats every 20 ticks; the returned id is discarded, so
		// nothing here can cancel it.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this.plugin, new Runnable(){
			@Override
			public void run() {
				FireworkEffect effect = FireworkEffect.builder().with(FireworkEffect.Type.BALL_LARGE).withColor(Color.PURPLE).withFade(Color.ORANGE).trail(false).build();
				// Spawns in the caster's world at loc, so loc is assumed to be in that same world.
				Firework f = (Firework) BeaconSpell.this.caster.getWorld().spawnEntity(BeaconSpell.this.loc, EntityType.FIREWORK);
				FireworkMeta meta = f.getFireworkMeta();
				meta.addEffect(effect);
				meta.setPower(5);
				f.setFireworkMeta(meta);
			}
		}, 1, 20L);
	}
}
