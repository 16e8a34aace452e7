package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;

public class FireSpell extends Spell {

	public FireSpell(Entity e, JavaPlugin plugin, Entity... targets) {
		super(e, plugin, targets);
	}

	public FireSpell(Entity e, JavaPlugin plugin, List<Entity> targets) {
		this(e, plugin,
				(targets != null && targets.size() != 0) ? targets
						.toArray(new Entity[targets.size()]) : null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void cast() {
		// Permissions Checking
		if (this.player != null) {
			if (!this.player.hasPermission("magick.spell.FireSpell")) {
				return;
			}
		}
		if (this.targets == null || this.targets[0] == null) {
			if (!(this.caster instanceof LivingEntity))
				return;
			if (!super.consumePowder())
				return;
			// Make fire on cast
			LivingEntity e = (LivingEntity) this.caster;
			Location loc = e.getTargetBlock(null,
					this.plugin.getConfig().getInt("magick.sight.los"))
					.getLocation();
			// Fire is placed one block above the target block so the looked-at block itself stays.
			loc.setY(loc.getY() + 1); // Don't replace the block the player is
										// looking at
			Block b = loc.getBlock();
			b.setType(Material.FIRE);
			return;
		}

		// Loop over all of the targets
		for (Entity e : this.targets) {
			// Consume powder
			if (!super.consumePowder())
				continue;

			// Antispell checking
			if (FieldSpell.hasField(e)) {
				if (this.caster != e) {
					FireSpell antispell = new FireSpell(e, this.plugin,
							this.caster);
					castBack(antispell); // Cast ours, theirs was already consumed also
					continue;
				}
			}

			if (e != null) {
				// Play an effect
				e.getWorld().playEffect(e.getLocation(),
						Effect.MOBSPAWNER_FLAMES, 20);
				// Set them on fire
				e.setFireTicks(this.plugin.getConfig().getInt(
						"magick.spell.fire.ticks"));
			}
		}
	}
}
