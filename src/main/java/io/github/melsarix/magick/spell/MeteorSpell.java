package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * A spell to drop a fireball from the sky onto your enemy.
 * 
 * @category Spells
 * 
 */
public class MeteorSpell extends Spell
{
	public MeteorSpell(Entity caster, JavaPlugin plugin, Entity... entities)
	{
		super(caster, plugin, entities);
	}
	
	public MeteorSpell(Entity caster, JavaPlugin plugin, List<Entity> list)
	{
		this(caster, plugin, list != null && list.size() != 0 ? list.toArray(new Entity[list.size()]) : null);
	}
	
	public void cast()
	{
		// Rejection for Players without permission
		if (this.player != null && !this.player.hasPermission("magick.spell.MeteorSpell")) return;
		
		// Play the effect.
		this.caster.getWorld().playEffect(this.caster.getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
		
		// 1) We've a target
		if (this.targets != null && this.targets[0] != null) 
		{
			for (Entity e : this.targets)
			{
				if (super.consumePowder())
				{
					// Inside a field?
					if (!FieldSpell.hasField(e) || this.caster == e)
					{ // We're okay!
						if (e instanceof LivingEntity) // 2) "Shoot" dat fizzle in dat direction
						{
							Location location = e.getLocation();
							// Spawns at y 255 straight above the target and fires downward.
							location.setY(255);
							// Spawns in the caster's world, which a non-player caster has too.
							Fireball f = this.caster.getWorld().spawn(location, Fireball.class);
							f.setVelocity(new Vector(0,-11,0));
						}
					}
				}
		    }
		} 
	}
}
