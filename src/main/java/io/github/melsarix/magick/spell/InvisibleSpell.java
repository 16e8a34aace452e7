package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Toggles invisibility on as many targets as possible.
 * 
 * @category Spells
 * 
 */
public class InvisibleSpell extends Spell
{
    public InvisibleSpell(Entity caster, JavaPlugin plugin, Entity... entities)
	{
		super(caster, plugin, entities);
	}
	
	public InvisibleSpell(Entity caster, JavaPlugin plugin, List<Entity> list)
	{
		this(caster, plugin, list != null && list.size() != 0 ? list.toArray(new Entity[list.size()]) : null);
	}
	
	public void cast()
	{
		// Rejection for Players without permission
		if (this.player != null && !this.player.hasPermission("magick.spell.InvisibleSpell")) 
				return;
		
		// 1) We've a target
		if (this.targets != null && this.targets[0] != null) 
		{
			for (Entity en : this.targets)
			{
				if (super.consumePowder())
				{
					if (en instanceof LivingEntity)
					{
						// Hide the entity!
						LivingEntity e = (LivingEntity) en;
						
						// Presence of any invisibility effect decides the toggle, so one cast
						// shows an invisible target and hides a visible one.
						if (e.hasPotionEffect(PotionEffectType.INVISIBILITY))
						{ // We'll take that off then.
							
							vis(e); // Make the entity re-appear.
							
						}
						else
						{
							invis(e); // Make the entity disappear.
						}
					}
				}
		    }
		} 
	}
	
	private void invis(LivingEntity e)
	{
		// Hide the following entity!
		for (Player p: Bukkit.getServer().getOnlinePlayers()) {
			// Only Players can be hidden from other players; other living entities get the potion
			// effect alone.
			if (!p.equals(e) && e instanceof Player) {
				// The message is sent once for each other online player, not once per cast.
				p.hidePlayer((Player) e);
				((Player) e).sendMessage(ChatColor.GRAY + "You are now invisible.");
			}
        }
		
		// The very long duration keeps the effect until vis() removes it.
		e.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 100000000, 1));	
	}
	
	private void vis(LivingEntity e)
	{
		// Remove the invisibility from the following entity!
		for (Player p: Bukkit.getServer().getOnlinePlayers()) {
			if (!p.equals(e) && e instanceof Player) {
				p.showPlayer((Player) e); // This will make the entity appear once again.
				((Player) e).sendMessage(ChatColor.GRAY + "You are now visible.");
			}
	    }
			
		// Removes any invisibility effect, including one not given by this spell.
		e.removePotionEffect(PotionEffectType.INVISIBILITY);
	}
}
