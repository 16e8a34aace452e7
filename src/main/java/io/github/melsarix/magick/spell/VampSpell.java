/*
 * Drains life from each target into the caster: a living target takes a DamageSpell hit, and a
 * living caster then heals by the configured damage amount. A shielded target sends a new
 * VampSpell back at the caster through castBack. Each target is processed only when
 * super.consumePowder() returns true.
 */
package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;

public class VampSpell extends Spell {
	
	public VampSpell(Entity caster, JavaPlugin plugin, Entity... targets) {
		super(caster, plugin, targets);
	}
	
	public VampSpell(Entity caster, JavaPlugin plugin, List<Entity> targets) {
		// A null or empty list becomes a null array, which cast() treats as having no targets.
		this(caster, plugin, targets == null || targets.size() == 0 ? null : targets.toArray(new Entity[targets.size()]));
	}
	
	public void cast() {
		if (player != null && !player.hasPermission("magick.spell.VampSpell")) { return; }
		// Only the first element is checked for null before the loop.
		if (targets == null || targets[0] == null) { return; }
		for (Entity e : targets) {
			if (super.consumePowder()) {
				// a shielded target reflects the spell back onto the caster
				if (FieldSpell.hasField(e) && caster != e) {
					castBack(new VampSpell(e, plugin, caster));
				}
				else if (e instanceof LivingEntity) {
					new DamageSpell(caster, plugin, e).cast();
					if (caster instanceof LivingEntity) {
						// Heal equals the configured damage amount, capped so health stays at most
						// the maximum; for example, amount 4, health 18 and max 20 give a heal of
						// 2.
						double heal = plugin.getConfig().getInt("magick.spell.damage.amount");
						if (heal + ((LivingEntity) caster).getHealth() > ((LivingEntity) caster).getMaxHealth()) {
							heal = ((LivingEntity) caster).getMaxHealth() - ((LivingEntity) caster).getHealth();
						}
						Location loc = ((LivingEntity) caster).getEyeLocation();
						// The heart effect is shown one block above the caster's eyes.
						loc.setY(loc.getY() + 1.0);
						caster.getWorld().playEffect(loc, Effect.HEART, 0);
						((LivingEntity) caster).setHealth(((LivingEntity) caster).getHealth() + heal);
					}
				}
			}
		}
	}
}
