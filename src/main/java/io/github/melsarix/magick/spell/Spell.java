package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Abstract superclass for all possible wand spells, the {@code cast()} method must be implemented.<p>
 * Look at the {@link #consumePowder()} method to check the consuming of one {@code Magick_Powder} from the inventory of the casting {@code Player} or the casting entity itself. If the caster is a {@code Player} and doesn't have one, when the configuration value "magick.spell.xp.enabled" is "true", then it will try to consume the configured amount of experience points (default one) from his level and experience bar. If the configuration value is "false" or his points are not sufficient, it will simply not cast the spell.<p>
 * The constructors take the creator of the spell effect, the plugin, and the target(s) which would be affected by the spell effect.
 * 
 * @category Spells
 * 
 */
public abstract class Spell 
{
	protected Entity caster;
	protected JavaPlugin plugin;
	/**
	 * May be null when no targets were given; subclasses check it, and its first element, before
	 * looping.
	 */
	protected Entity[] targets;
    protected Player player = null;

    protected Spell(Entity caster, JavaPlugin plugin, Entity... entities)
    {
		this.caster = caster;
        // Non-null only for Player casters; permission checks and charging rely on this.
        this.player = caster instanceof Player ? (Player) caster : null;
		this.plugin = plugin;
		this.targets = entities;
	}
	
	protected Spell(Entity caster, JavaPlugin plugin, List<Entity> entityList) 
	{
		this(caster, plugin, (entityList != null && entityList.size() != 0) ? entityList.toArray(new Entity[entityList.size()]) : null);
	}
	
	/**
	* Checks if the creator has one {@code Magick_Powder} and then removes it if he has it in his inventory.
	* If the caster is a {@code Player} and doesn't have one, when the configuration value "magick.spell.xp.enabled" is "true", it will try to consume the configured amount of experience points (default one) from his level and experience bar. If the configuration value is "false" or his points are not sufficient, it will simply not cast the spell.
	* 
	* @return {@code true} if the creator of the spell can consume one {@code Magick_Powder} or the configured amount of {@code experience} points, otherwise {@code false}
	*/
	protected boolean consumePowder()
	{
		// Non-player casters always cast for free.
		if (!(this.caster instanceof Player)) return true;
		
		PlayerInventory inventory = this.player.getInventory();
		for (int i = 0; i < inventory.getSize(); i++) 
		{
			ItemStack itm = inventory.getItem(i);
			// Powder is sugar whose display name equals MAGICK_POWDER; other sugar is skipped.
			if (itm == null || !Material.SUGAR.equals(itm.getType()) || !SpellNames.MAGICK_POWDER.equals(itm.getItemMeta().getDisplayName())) continue;
			
			int amt = itm.getAmount() - 1;
			itm.setAmount(amt);
			// A stack that drops to zero is cleared from the slot instead of left at amount 0.
			inventory.setItem(i, amt > 0 ? itm : null);
			
			return true;
		}
		
		if (this.plugin.getConfig().getBoolean("magick.spell.xp.enabled")) 
			return consumeXP();
		
		this.player.sendMessage(ChatColor.RED + "You need a Magick Powder to cast a spell.");
				
		return false;
	}
	
	/**
	 * Consumes XP from the player depending on the
	 * set config amount.
	 * @return {@code true} if enough XP could be collected, otherwise {@code false}.
	 */
	private boolean consumeXP() 
	{
        // getExp is the progress bar fraction from 0 to 1, so xp + level counts a level as one
        // unit.
        float xp = this.player.getExp();
        float level = this.player.getLevel();
        float cost = 0;
        
        try
        {
        	cost = Float.parseFloat(this.plugin.getConfig().getString("magick.spell.xp.cost"));
        }
        catch (NumberFormatException e)
        { // It isn't a number!
        	cost = 1;
        	// An unparsable cost is replaced by 1 in the in-memory config so later casts do not
        	// fail again.
        	this.plugin.getConfig().set("magick.spell.xp.cost", (float) 1);
        }
        
        if (xp + level >= cost) 
        {
        	// Calculate our expenses!
        	if (cost > xp)
        	{ // The difference!
        		// Example: exp 0.3, level 5, cost 1: difference 0.7, level becomes 4.3, so exp is
        		// set to 0.3 and level to 4.
        		float difference = cost - xp;
        		
        		xp = 0;
        		level -= difference; // Take the rest from the levels
        		
        		// The necessary xp!
        		xp = level - (int) level;
        		
        		// And now the new level!
        		level = (int) level;
        		
        	}
        	else if (xp >= cost)
        	{
        		xp -= cost; // Easy!
        	}
        	
        	// A final guard that clamps both values to zero if the arithmetic left either
        	// negative.
        	if (xp < 0 || level < 0)
        	{ // We've'nt got ENOUGH DAMN XP! Fuuuu...
        		xp = 0;
        		level = 0;
        	}
        	
        	// Now set it.
        	this.player.setLevel((int) level);
        	this.player.setExp(xp);
        	
            return true;
        }
        else
        {
            this.player.getWorld().playEffect(this.player.getEyeLocation(), Effect.LARGE_SMOKE, 0);
            this.player.sendMessage(ChatColor.RED + "You need a Magick Powder or " + cost + " XP to cast a spell.");
            
            return false;
        }
    }
	
	/**
	 * Casts the spell a fielded target sends back at the caster. A fielded caster would send it back
	 * again, so between two fields it stops here.
	 */
	protected void castBack(Spell antispell)
	{
		if (!FieldSpell.hasField(this.caster))
			antispell.cast();
	}
	
	/**
	 * The general method to cast a spell.
	 */
	protected abstract void cast();
}
