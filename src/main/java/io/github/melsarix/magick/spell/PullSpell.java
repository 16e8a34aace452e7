package io.github.melsarix.magick.spell;

import io.github.melsarix.magick.util.VectorUtil;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class PullSpell extends Spell {

	private Vector velocity;

	/**
	 * Causes the targeted entities to be pulled toward the caster
	 * 
	 * @param e
	 *            The caster of the Spell
	 * @param plugin
	 *            The JavaPlugin that registered the Spell
	 * @param v
	 *            Direction the caster faces, the targets are pulled against it;
	 *            when null, the direction from each target to the caster is used
	 * @param targets
	 *            The affected entities
	 */
	public PullSpell(Entity e, JavaPlugin plugin, Vector v, Entity... targets) {
		super(e, plugin, targets);
		this.velocity = v;
	}

	public PullSpell(Entity e, JavaPlugin plugin, Vector v, List<Entity> targets) {
		// An empty or null list becomes null targets, and cast() then does nothing.
		this(e, plugin, v, (targets != null && targets.size() != 0) ? targets
				.toArray(new Entity[targets.size()]) : null);
	}

	@Override
	public void cast() {
		// Permissions Checking
		if (this.player != null) {
			if (!this.player.hasPermission("magick.spell.PullSpell")) {
				return;
			}
		}

		// Check if targets is given to us
		if (this.targets == null || this.targets[0] == null)
			return;

		// A missing power reads as 0, so targets stop dead. With facing (0,0,1) and power 4, a
		// target gets (0,0,-4).
		int power = this.plugin.getConfig().getInt("magick.spell.pull.power");
		// Loop over all of the targets
		for (Entity e : this.targets) {
			// Consume powder
			if (!super.consumePowder())
				continue;

			// Antispell checking: the target pulls the caster instead
			if (FieldSpell.hasField(e)) {
				// A target that is also the caster is not reflected. The reflected pull has no
				// facing, so the caster is drawn toward the target. This target's powder is
				// already spent.
				if (this.caster != e) {
					PullSpell antispell = new PullSpell(e, this.plugin, null, this.caster);
					castBack(antispell); // Cast ours, theirs was already consumed also
					continue;
				}
			}

			// Against the given facing, else from the target toward the caster,
			// scaled by the configured power
			Vector v = this.velocity != null ? this.velocity.clone().multiply(-power)
					: VectorUtil.vectorFromTo(e.getLocation(), this.caster.getLocation()).multiply(power);

			// Special effect
			e.getWorld().playEffect(e.getLocation(), Effect.MAGIC_CRIT, 10);
			// Apply velocity
			e.setVelocity(v);
		}
	}
}
