package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A spell to steal items in a Player's hand.
 * 
 * @category Spells
 * 
 */
public class ThiefSpell extends Spell
{
	public ThiefSpell(Entity caster, JavaPlugin plugin, Entity... entities)
	{
		super(caster, plugin, entities);
	}
	
	public ThiefSpell(Entity caster, JavaPlugin plugin, List<Entity> list)
	{
		this(caster, plugin, list != null && list.size() != 0 ? list.toArray(new Entity[list.size()]) : null);
	}
	
	public void cast()
	{
		// Rejection for Players without permission
		if (this.player != null && !this.player.hasPermission("magick.spell.ThiefSpell")) return;
		
		// 1) We've a target
		if (this.targets != null && this.targets[0] != null) 
		{
			for (Entity en : this.targets)
			{
				if (super.consumePowder())
				{
					// Inside a field?
					if (FieldSpell.hasField(en) && this.caster != en)
					{ // Reflect it back at the caster.
						castBack(new ThiefSpell(en, this.plugin, this.caster));
					} 
					else if (en instanceof Player)
					{ // Steal the item!
						Player p = (Player) en;
						// An empty hand is cleared and dropped the same way as any item.
						if (p.getItemInHand() != null)
						{
							ItemStack item = p.getItemInHand();
							// The hand is cleared before the drop, so the item exists only as the
							// dropped entity.
							p.setItemInHand(null);
							
							// Drop the item and pull it towards the caster
							Item i = p.getWorld().dropItem(p.getEyeLocation(), item);
							// Passes the dropped item to PullSpell so it moves toward the caster.
							new PullSpell(this.caster, plugin, null, i).cast();
						}
					}
				}
		    }
		}
	}
}
