package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;

public class DamageSpell extends Spell{

	public DamageSpell(Entity e, JavaPlugin plugin, Entity... targets) {
		super(e, plugin, targets);
	}
	
	public DamageSpell(Entity e, JavaPlugin plugin, List<Entity> targets) {
		this(e, plugin, (targets != null && targets.size() != 0) ? targets.toArray(new Entity[targets.size()]) : null);
	}
	
	@Override
	public void cast() {
		// Permissions Checking
		if (this.player != null) {
			if (!this.player.hasPermission("magick.spell.DamageSpell")) {
				return;
			}
		}
		// With no targets the spell breaks the block in the caster's line of sight, up to the
		// configured range.
		if (this.targets == null || this.targets[0] == null) {
			if (!(this.caster instanceof LivingEntity))
				return;
			if (!super.consumePowder())
				return;
			// Break block on cast
			((LivingEntity) this.caster).getTargetBlock(null, this.plugin.getConfig().getInt("magick.sight.los")).breakNaturally();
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
					DamageSpell antispell = new DamageSpell(e, this.plugin, this.caster);
					castBack(antispell); // Cast ours, theirs was already consumed also
					continue;
				}
			}
			
			// A non-living target is skipped; the targets after it are still damaged.
			if (!(e instanceof LivingEntity))
				continue;

			e.getWorld().playEffect(e.getLocation(), Effect.CRIT, 0);
			((LivingEntity) e).damage(this.plugin.getConfig().getInt("magick.spell.damage.amount"), this.caster);
		}
	}
}
