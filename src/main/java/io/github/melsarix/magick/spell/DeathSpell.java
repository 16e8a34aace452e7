/*
 * Kills each target after a permission check, charging powder once per target. A target under a
 * field that is not the caster turns a new DeathSpell back on the caster. Every struck target gets
 * a lime burst firework that is detonated two ticks later. Ender dragons then have their health
 * set to zero, and other living entities take maximum integer damage plus a white creeper-shaped
 * firework. Non-living targets are simply removed.
 */
package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathSpell extends Spell {

	public DeathSpell(Entity e, JavaPlugin plugin, Entity... targets) {
		super(e, plugin, targets);
	}
	
	public DeathSpell(Entity e, JavaPlugin plugin, List<Entity> targets) {
		this(e, plugin, (targets != null && targets.size() != 0) ? targets.toArray(new Entity[targets.size()]) : null);
	}
	
	@Override
	public void cast() {
		// Permissions Checking
		if (this.player != null) {
			if (!this.player.hasPermission("magick.spell.DeathSpell")) {
				return;
			}
		}
		// No targets means nothing happens and no powder is taken.
		if (this.targets == null || this.targets[0] == null) {
			return;
		}
		// Loop over all of the targets
		for (final Entity en : this.targets) {
			// Consume powder
			if (!super.consumePowder())
				continue;

			// Antispell checking
			if (FieldSpell.hasField(en)) {
				if(this.caster != en) {
					DeathSpell antispell = new DeathSpell(en, this.plugin, this.caster);
					castBack(antispell); // Cast ours, theirs was already consumed also
					continue;
				}
			}
			
			// Set off a "SmokeyPop" firework
	        final FireworkEffect effect = FireworkEffect.builder().withColor(Color.LIME).with(FireworkEffect.Type.BURST).trail(false).flicker(true).build();
	        final Firework f = (Firework) en.getWorld().spawnEntity(en.getLocation(), EntityType.FIREWORK);
	        final FireworkMeta fm = f.getFireworkMeta();
	        fm.addEffect(effect);
	        // Power zero with a forced detonation makes the burst show at the target almost at
	        // once.
	        fm.setPower(0);
	        f.setFireworkMeta(fm);
	        // The firework is held in a final variable so the delayed Runnable can capture it.
	        Bukkit.getScheduler().runTaskLater(this.plugin, new Runnable() {
	            public void run() {
	                f.detonate(); // Detonate it shortly after being set off.
	            }
	        }, 2);

			
			if(en instanceof EnderDragon) {
				((LivingEntity)en).setHealth(0); // Work around for damaging EnderDragon
			}else if(en instanceof LivingEntity) {
				((LivingEntity)en).damage(Integer.MAX_VALUE);
				// Set off an explosion firework
				FireworkEffect effect2 = FireworkEffect.builder().flicker(false).trail(false).with(FireworkEffect.Type.CREEPER).withColor(Color.WHITE).build();
				// The location is read after the damage, at the spot where the target was hit.
				Location loc = en.getLocation();
				Firework f2 = (Firework) en.getWorld().spawnEntity(loc, EntityType.FIREWORK);
				FireworkMeta fm2 = f2.getFireworkMeta();
				fm2.addEffect(effect2);
				// This firework is not detonated early, so it rises for its power before bursting.
				fm2.setPower(5);
				f2.setFireworkMeta(fm2);
			}else {
				// Not a living entity, just remove it
				en.remove();
			}
		}
	}
}
