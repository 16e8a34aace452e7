package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A spell to poison the target.<p>
 * **This spell can't be used on entities with a field spell.** It is cast back at the caster instead.
 * 
 * @category Spells
 * 
 */
public class PoisonSpell extends Spell 
{
	public PoisonSpell(Entity caster, JavaPlugin plugin, Entity... entities)
	{
		super(caster, plugin, entities);
	}
	
	public PoisonSpell(Entity caster, JavaPlugin plugin, List<Entity> list)
	{
		// Null or empty lists become a null targets array, which cast() treats as no target.
		this(caster, plugin, list != null && list.size() != 0 ? list.toArray(new Entity[list.size()]) : null);
	}
	
	public void cast()
	{
		// Rejection for Players without permission
		if (this.player != null && !this.player.hasPermission("magick.spell.PoisonSpell")) return;
		
		// 1) We've a target
		if (this.targets != null && this.targets[0] != null) 
		{
			for (Entity en : this.targets)
		    {
				if (super.consumePowder())
				{
					// Inside a field?
					if (FieldSpell.hasField(en) && this.caster != en)
					{ // Poison was a smashing good idea.
						castBack(new PoisonSpell(en, this.plugin, this.caster));
					} 
					else if (en instanceof LivingEntity) // 2) Poison the target
					{ 
						// Play the effect.
						en.getWorld().playEffect(en.getLocation(), Effect.POTION_BREAK, 4);
						((LivingEntity) en).addPotionEffect(new PotionEffect(PotionEffectType.POISON, this.plugin.getConfig().getInt("magick.spell.poison.ticks"), 2));
					}
				}
		    }
		}
	}
}
