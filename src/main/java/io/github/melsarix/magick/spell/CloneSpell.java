/*
 * Copies each target entity at the target's own spot, after a permission check and with one powder
 * charge per target. A target under a field that is not the caster sends a new CloneSpell back at
 * the caster instead. Items get a second drop of their stack, players are skipped, and any other
 * entity gets a new spawn of its runtime class.
 */
package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class CloneSpell extends Spell {

	public CloneSpell(Entity e, JavaPlugin plugin, Entity... target) {
		super(e, plugin, target);
	}

	public CloneSpell(Entity e, JavaPlugin plugin, List<Entity> targets) {
		this(e, plugin, (targets != null && targets.size() != 0) ? targets.toArray(new Entity[targets.size()]) : null);
	}

	@Override
	public void cast() {
		// Permissions Checking
		if (this.player != null) {
			if(!this.player.hasPermission("magick.spell.CloneSpell"))
				return;
		}
		
		// Only the first slot is checked; a null or empty list reaches here as a null array.
		if (this.targets == null || this.targets[0] == null)
			return;
		for (Entity e : this.targets) {
			// Consume powder
			if (!super.consumePowder())
				continue;

			// Antispell checking
			if (FieldSpell.hasField(e)) {
				if(this.caster != e) {
					CloneSpell antispell = new CloneSpell(e, this.plugin, this.caster);
					castBack(antispell); // Cast ours, theirs was already consumed also
					continue;
				}
			}
						
			// See if it was an item; players are not cloned
			if (e instanceof Item || e instanceof Player) {
				ItemStack is;
				if (e instanceof Item) {
					Item item = (Item) e;
					is = item.getItemStack();
					item.getWorld().playEffect(item.getLocation(), Effect.CLOUD, 0);
					// Drops the item's own stack again at the same place, so a second item appears
					// next to the first.
					item.getWorld().dropItem(item.getLocation(), is);
				}
			} else {
				e.getWorld().playEffect(e.getLocation(), Effect.CLOUD, 0);
				e.getWorld().spawn(e.getLocation(), e.getClass());
			}
		}
	}
}
