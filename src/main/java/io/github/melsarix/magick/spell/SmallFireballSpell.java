package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.SmallFireball;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * Fire small fireballs towards your surroundings.
 * 
 * @category Spells
 * 
 */
public class SmallFireballSpell extends Spell
{
	public SmallFireballSpell(Entity caster, JavaPlugin plugin, Entity... entities)
	{
		super(caster, plugin, entities);
	} 
	
	public SmallFireballSpell(Entity caster, JavaPlugin plugin, List<Entity> list)
	{
		// Calls the superclass directly; behaviour matches the other spells' list constructors.
		super(caster, plugin, list != null && list.size() != 0 ? list.toArray(new Entity[list.size()]) : null);
	}

	public void cast()
	{
		// Rejection for Players without permission
		if (this.player != null && !this.player.hasPermission("magick.spell.SmallFireballSpell")) 
				return;
		
		// Place the location!
		Location loc = this.caster.getLocation();
		// Raises the spawn point half a block so the fireballs leave above the caster's feet.
		loc.setY(this.caster.getLocation().getY() + 0.5);
		
		// With amount 8, arc is tau/8, giving eight directions 45 degrees apart; an amount of 0
		// makes arc infinite and fires a single ball at angle 0.
		double amt = this.plugin.getConfig().getInt("magick.spell.smallfireball.amount");
		int speed = this.plugin.getConfig().getInt("magick.spell.smallfireball.speed");
		
    	// Some math to draw a circle...
    	double pos, tau = 2.0 * Math.PI, arc = tau / amt;
    	
    	// The margin keeps rounding in the sum from firing one more ball at tau: six steps of tau/6
    	// add up to just under tau.
	    for (pos = 0.0; pos < tau - 1e-9; pos += arc)
	    {
	        // Each fireball costs one charge, so the ring stops short once powder and XP run out.
	        if (super.consumePowder())
	        {
	        	SmallFireball f = this.caster.getWorld().spawn(loc, SmallFireball.class);
		        f.setVelocity(new Vector(Math.cos(pos), 0, Math.sin(pos)).multiply(speed));
	        }
	    }
	}
}
