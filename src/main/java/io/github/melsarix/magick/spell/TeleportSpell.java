package io.github.melsarix.magick.spell;

import io.github.melsarix.magick.util.LineOfSight;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * A spell to teleport the targets to the caster, or the caster to what it is looking at.
 * 
 */
public class TeleportSpell extends Spell 
{
	/**
	 * Chooses whether the caster moves to what it looks at or the targets are pulled to the
	 * caster.
	 */
	private boolean tpSelf;
	
	public TeleportSpell(Entity caster, JavaPlugin plugin, boolean tpSelf, Entity... entities)
	{
		super(caster, plugin, entities);
        this.tpSelf = tpSelf;
	}
	
	public TeleportSpell(Entity caster, JavaPlugin plugin, boolean tpSelf, List<Entity> list)
	{
		this(caster, plugin, tpSelf, list != null && list.size() != 0 ? list.toArray(new Entity[list.size()]) : null);
	}
	
	public void cast()
	{
		// Rejection for Players without permission
		if (this.player != null && !this.player.hasPermission("magick.spell.TeleportSpell")) return;
		
		// What shall we teleport?
		if (!tpSelf) // The Entity in question
		{
			// 1) We've a target
			if (this.targets != null && this.targets[0] != null) 
			{
				for (Entity en : this.targets)
				{
					// One charge per target; reflection through a field pulls the caster to the
					// reflecting entity.
					if (super.consumePowder())
					{
						// Inside a field?
						if (FieldSpell.hasField(en) && this.caster != en) // Reflect it back at the caster
							castBack(new TeleportSpell(en, this.plugin, false, this.caster));
						else
							en.teleport(this.caster);
					}
			    }
			}
		}
		else if (super.consumePowder()) // The caster.
		{
			// Rejection for Players without permission
			if (this.player != null && !this.player.hasPermission("magick.spell.TeleportSpell")) return;
			
			if (!(this.caster instanceof LivingEntity)) return;
			LivingEntity e = (LivingEntity) this.caster;
			
			Vector direction = this.caster.getLocation().getDirection();
			// An entity in sight takes precedence over the targeted block.
			Entity target = LineOfSight.getLineOfSight(e);
			
			if (target == null) // Nothing there!
			{
				if (this.caster instanceof LivingEntity) 
				{
					// Teleport onto the targeted block!
					int distance = this.plugin.getConfig().getInt("magick.sight.los");
					Location loc = e.getTargetBlock(null, distance).getLocation();
					// The block location is its corner; adding 1 in y and 0.5 in x and z places
					// the caster standing centred on top.
					loc.setY(loc.getY() + 1); // Teleport above the block.
					loc.setX(loc.getX() + 0.5);
					loc.setZ(loc.getZ() + 0.5);
					
					// Keeps the caster's facing, which the block location would otherwise reset.
					loc.setDirection(direction);
					this.caster.teleport(loc); 
				}
			}
			else 
			{
				this.caster.teleport(target);
			}
		}
	}
}
