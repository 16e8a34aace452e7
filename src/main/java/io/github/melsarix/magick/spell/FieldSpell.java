package io.github.melsarix.magick.spell;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Toggles a field on each target; fielded entities reflect other spells back at the caster.
 */
public class FieldSpell extends Spell {

	/**
	 * Maps each fielded entity to the entity who raised it; shared by all instances so hasField
	 * works statically.
	 */
	private static ConcurrentMap<Entity, Entity> field = new ConcurrentHashMap<Entity, Entity>();
	/**
	 * Kept static so remove and playEffect work without an instance; set by the latest
	 * constructor.
	 */
	private static JavaPlugin staticPlugin;

	public FieldSpell(Entity caster, JavaPlugin plugin, Entity... targets) {
		super(caster, plugin, targets);
		staticPlugin = plugin;
	}

	public FieldSpell(Entity caster, JavaPlugin plugin, List<Entity> targets) {
		this(caster, plugin,
				(targets != null && targets.size() != 0) ? targets
						.toArray(new Entity[targets.size()]) : null);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void cast() {
		boolean effect = this.plugin.getConfig().getBoolean(
				"magick.spell.field.effect");
		// Permissions Checking
		if (this.player != null) {
			// This permission name differs from the class name, unlike the other spells.
			if (!this.player.hasPermission("magick.spell.FieldSpellRadius")) {
				return;
			}
		}

		// Make sure that there is targets
		if (this.targets == null || this.targets[0] == null) {
			return;
		}

		// Loop over the targets
		boolean activated = false;
		for (Entity en : this.targets) {
			// Consume powder
			if (!super.consumePowder())
				continue;

			// Check if this is an activation or deactivation
			if (field.containsKey(en)) {
				// Remove the in activation from the hashmap
				field.remove(en);
				// Remove immunity and remove the effects if need be
				if (en instanceof LivingEntity) {
					LivingEntity e = (LivingEntity) en;
					if (e.hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE)
							&& effect) {
						e.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
					}
					if (e.hasPotionEffect(PotionEffectType.ABSORPTION)
							&& effect) {
						e.removePotionEffect(PotionEffectType.ABSORPTION);
					}
					// Send the caster a message
					if (this.caster instanceof Player) {
						Player c = (Player) this.caster;
						c.sendMessage(ChatColor.GRAY + "Field deactivated.");
					}
				}
			} else {
				// Add the target to the hashmap
				field.put(en, this.caster);
				activated = true;
				if (en instanceof LivingEntity) {
					LivingEntity e = (LivingEntity) en;
					if (!e.hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE)
							&& effect) {
						// Add a large amount of damage reduction, basically immunity
						e.addPotionEffect(new PotionEffect(
								PotionEffectType.DAMAGE_RESISTANCE, 1000000000,
								5));
					}
					if (!e.hasPotionEffect(PotionEffectType.ABSORPTION)
							&& effect) {
						// Add a large amount of absorption
						e.addPotionEffect(new PotionEffect(
								PotionEffectType.ABSORPTION, 1000000000, 2));
					}
				}
				if (this.caster instanceof Player) {
					// Tell the caster the field is up
					Player c = (Player) this.caster;
					c.sendMessage(ChatColor.GRAY + "Field activated.");
				}
			}
		}
		// Starts one per-second billing loop for this cast's targets.
		if (activated)
			this.billXp();

	}

	/**
	 * Checks to see if an entity is affected by this spell
	 */
	public static boolean hasField(Entity e) {
		return field.containsKey(e);
	}

	/**
	 * Removes an entity from the field, along with its effects
	 */
	@SuppressWarnings("deprecation")
	public static void remove(Entity e) {
		boolean effect = staticPlugin.getConfig().getBoolean(
				"magick.spell.field.effect");

		// Entities without a field are left untouched, so repeated calls are harmless.
		if (!field.containsKey(e))
			return;

		// Remove immunity and remove the effects if need be
		field.remove(e);
		
		if(!(e instanceof LivingEntity))
			return;
		
		LivingEntity en = (LivingEntity) e;
		
		if (en.hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE)
				&& effect) {
			en.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
		}
		if (en.hasPotionEffect(PotionEffectType.ABSORPTION)
				&& effect) {
			en.removePotionEffect(PotionEffectType.ABSORPTION);
		}
	}

	/**
	 * Bills player for XP every second that the field is in effect. Bills for
	 * every field created, and if any ones lack sufficient capital, the effect
	 * is turned off.
	 */
	public void billXp() {
		try {
			boolean effect = this.plugin.getConfig().getBoolean("magick.spell.field.effect");
			boolean billed = false;
			for (Entity en : this.targets) {
				// Check if this entity is in the field
				if (field.containsKey(en)) {
					if (field.size() > 0) {
						// Only the player who created the field is billed for it
						if (field.get(en) != this.player)
							continue;

						// See if the entity still exists
						if (!en.getWorld().getEntities().contains(en)) {
							// The entity was murdered or unloaded, remove
							// it from the hashmap, they wont be charged
							field.remove(en);
							continue;
						}

						// Try and bill the player
						if (super.consumePowder()) {
							billed = true;
							// Draw the particle effect, charge went through
							this.playEffect(en.getLocation());
							if (en instanceof LivingEntity) {
								this.playEffect(((LivingEntity) en).getEyeLocation());
							}
						} else {
							// Couldn't charge, send a message to the sender saying
							// that the field is now inactive				
							this.player.sendMessage(ChatColor.GRAY
									+ "Field deactivated.");
							// Remove the entity from the field
							field.remove(en);

							// Remove immunity and remove the effects if need be
							if (en instanceof LivingEntity) {
								LivingEntity e = (LivingEntity) en;
								if (e.hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE)
										&& effect) {
									e.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
								}
								if (e.hasPotionEffect(PotionEffectType.ABSORPTION)
										&& effect) {
									e.removePotionEffect(PotionEffectType.ABSORPTION);
								}
							}
						}
					}
				} // end if
			} // end for
			// Repeat this every second while one of these fields is still paid for
			if (billed)
				Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
					@Override
					public void run() {
						FieldSpell.this.billXp();
					}
				}, 20);
		} catch (Exception e){
			
		}// fail quietly
	}

	/**
	 * Plays a particle effect at the location on the next tick
	 */
	private static void playEffect(final Location loc) {

		Bukkit.getScheduler().scheduleSyncDelayedTask(staticPlugin,
				new Runnable() {
					@Override
					public void run() {
						// Make some flares
						loc.getWorld().playEffect(loc, Effect.FLYING_GLYPH, 0);
						loc.getWorld().playEffect(loc, Effect.FLYING_GLYPH, 0);
						loc.getWorld().playEffect(loc, Effect.FLYING_GLYPH, 0);
						loc.getWorld().playEffect(loc, Effect.FLYING_GLYPH, 0);
					}
				});
	}

}
