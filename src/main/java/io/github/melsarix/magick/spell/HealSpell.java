package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A spell to fully restore the health of the target.<p>
 * **This spell can't be used on entities with a field spell.** It is cast back at the caster instead.
 * 
 * @category Spells
 * 
 */
public class HealSpell extends Spell 
{
	public HealSpell(Entity caster, JavaPlugin plugin, Entity... entities)
	{
		super(caster, plugin, entities);
	}
	
	public HealSpell(Entity caster, JavaPlugin plugin, List<Entity> list)
	{
		// Null or empty lists become a null targets array, which cast() treats as no target.
		this(caster, plugin, list != null && list.size() != 0 ? list.toArray(new Entity[list.size()]) : null);
	}
	
	public void cast()
	{
		// Rejection for Players without permission
		if (this.player != null && !this.player.hasPermission("magick.spell.HealSpell")) return;
		
		// 1) We've a target
		if (this.targets != null && this.targets[0] != null) 
		{
			for (Entity e : this.targets)
			{
				// A charge is spent per target even when the target is not living and nothing
				// happens.
				if (super.consumePowder())
				{
					// Inside a field?
					if (FieldSpell.hasField(e) && this.caster != e)
					{ // They're idea of healing isn't the same as mine!
						// A field reflects the heal back onto the caster, charged to the
						// reflecting entity.
						castBack(new HealSpell(e, this.plugin, this.caster));
					}
					else if (e instanceof LivingEntity) // 2) Heal the target
					{ 
						Location loc = ((LivingEntity) e).getEyeLocation();
						// The heart effect plays one block above the eyes so it shows over the
						// head.
						loc.setY(loc.getY() + 1);
						e.getWorld().playEffect(loc, Effect.HEART, 0);
						
						((LivingEntity) e).setHealth(((LivingEntity) e).getMaxHealth());
					}
				}
		    }
		} 
	}
}
