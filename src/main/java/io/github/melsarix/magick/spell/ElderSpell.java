package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;

public class ElderSpell extends Spell{

	public ElderSpell(Entity e, JavaPlugin plugin, Entity... targets) {
		super(e, plugin, targets);
	}
	
	public ElderSpell(Entity e, JavaPlugin plugin, List<Entity> targets) {
		this(e, plugin, (targets != null && targets.size() != 0) ? targets.toArray(new Entity[targets.size()]) : null);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void cast() {
		// Permissions Checking
		if (this.player != null) {
			if (!this.player.hasPermission("magick.spell.ElderSpell")) {
				return;
			}
		}
		if (this.targets == null || this.targets[0] == null) {
			return;
		}
		// Loop over all of the targets
		for (Entity e : this.targets) {
			// Consume powder
			if (!super.consumePowder())
				continue;

			// Antispell checking
			if (FieldSpell.hasField(e)) {
				if(this.caster != e) {
					ElderSpell antispell = new ElderSpell(e, this.plugin, this.caster);
					castBack(antispell); // Cast ours, theirs was already consumed also
					continue;
				}
			}
			
			// Health is set to 1 rather than reduced, so a target already at 1 is unchanged and
			// non-living targets are skipped while still paying powder.
			if (e instanceof LivingEntity) {
				// Drop health to a single point
				((LivingEntity) e).setHealth(1);
			}
		}
	}
}
