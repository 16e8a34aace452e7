/*
 * Strikes lightning at each target, or at a shielded target's caster through castBack. With no
 * targets, it strikes the block a living caster is looking at.
 */
package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;

public class ZapSpell extends Spell {
	
	public ZapSpell(Entity caster, JavaPlugin plugin, Entity... targets) {
		super(caster, plugin, targets);
	}
	
	public ZapSpell(Entity caster, JavaPlugin plugin, List<Entity> targets) {
		this(caster, plugin, targets == null || targets.size() == 0 ? null : targets.toArray(new Entity[targets.size()]));
	}
	
	public void cast() {
		if (player != null && !player.hasPermission("magick.spell.ZapSpell")) { return; }
		// Each target spends powder separately, and a target is skipped when consumePowder()
		// returns false.
		if (targets != null && targets[0] != null) {
			for (Entity en : targets) {
				if (super.consumePowder()) {
					// a shielded target reflects the spell back onto the caster
					if (FieldSpell.hasField(en) && caster != en) {
						castBack(new ZapSpell(en, plugin, caster));
					}
					else {
						en.getWorld().strikeLightning(en.getLocation());
					}
				}
			}
			// Returning here keeps the no-target strike from also running.
			return;
		}
		else if (super.consumePowder()) {
			// without targets, strike the block the caster is looking at
			if (caster instanceof LivingEntity) {
				LivingEntity e = (LivingEntity) caster;
				// A null transparent set means only air is looked through, up to the
				// "magick.sight.los" distance.
				e.getWorld().strikeLightning(e.getTargetBlock(null, plugin.getConfig().getInt("magick.sight.los")).getLocation());
			}
		}
	}
	
}
