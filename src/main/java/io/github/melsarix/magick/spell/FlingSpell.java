package io.github.melsarix.magick.spell;

import io.github.melsarix.magick.util.VectorUtil;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class FlingSpell extends Spell {

	private Vector velocity;

	/**
	 * Causes the targeted entities to be flung
	 * 
	 * @param e
	 *            The caster of the Spell
	 * @param plugin
	 *            The JavaPlugin that registered the Spell
	 * @param v
	 *            Direction of the fling; when null, the direction from the
	 *            caster to each target is used
	 * @param targets
	 *            The affected entities
	 */
	public FlingSpell(Entity e, JavaPlugin plugin, Vector v, Entity... targets) {
		super(e, plugin, targets);
		// The stored vector is the caller's object, not a copy.
		this.velocity = v;
	}

	public FlingSpell(Entity e, JavaPlugin plugin, Vector v, List<Entity> targets) {
		this(e, plugin, v, (targets != null && targets.size() != 0) ? targets
				.toArray(new Entity[targets.size()]) : null);
	}

	@Override
	public void cast() {
		// Permissions Checking
		if (this.player != null) {
			if (!this.player.hasPermission("magick.spell.FlingSpell")) {
				return;
			}
		}

		// Check if targets is given to us
		if (this.targets == null || this.targets[0] == null)
			return;

		// Loop over all of the targets
		for (Entity e : this.targets) {
			// Consume powder
			if (!super.consumePowder())
				continue;

			// Without a given velocity, fling the target away from the
			// caster, scaled by the configured power
			Vector v = this.velocity;
			if (v == null) {
				v = VectorUtil.vectorFromTo(this.caster.getLocation(),
						e.getLocation()).multiply(
						this.plugin.getConfig().getInt(
								"magick.spell.fling.power"));
			} else {
				// Vector.multiply changes a vector in place, so a copy is scaled and the
				// stored vector stays the same for each target.
				v = this.velocity.clone()
						.multiply(this.plugin.getConfig().getInt(
								"magick.spell.fling.power"));
			}

			// Antispell checking
			if (FieldSpell.hasField(e)) {
				if (this.caster != e) {
					// Thrown back the other way, scaled by the power once, as ours was
					FlingSpell antispell = new FlingSpell(e, this.plugin, this.velocity == null ? null
							: this.velocity.clone().multiply(-1), this.caster);
					castBack(antispell); // Cast ours, theirs was already consumed also
					continue;
				}
			}

			if (e != null) {
				// Special effect
				e.getWorld().playEffect(e.getLocation(), Effect.MAGIC_CRIT, 10);
				// Apply velocity
				e.setVelocity(v);
			}
		}

	}

	/**
	 * Returns this so calls can be chained before cast.
	 */
	public FlingSpell setVelocity(Vector v) {
		this.velocity = v;
		return this;
	}
}
