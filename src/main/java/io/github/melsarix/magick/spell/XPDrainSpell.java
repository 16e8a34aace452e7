/*
 * Moves experience from player targets to the caster. For each target, a shielded one reflects a
 * new XPDrainSpell through castBack. Otherwise, a player target loses the configured cost, taken
 * from level progress and then from levels, and a caster player gains the same cost through
 * XP.addExp.
 */
package io.github.melsarix.magick.spell;

import io.github.melsarix.magick.util.XP;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class XPDrainSpell extends Spell {
	
	public XPDrainSpell(Entity caster, JavaPlugin plugin, Entity... targets) {
		super(caster, plugin, targets);
	}
	
	public XPDrainSpell(Entity caster, JavaPlugin plugin, List<Entity> targets) {
		this(caster, plugin, targets == null || targets.size() == 0 ? null : targets.toArray(new Entity[targets.size()]));
	}
	
	public void cast() {
		if (player != null && !player.hasPermission("magick.spell.XPDrainSpell")) { return; }
		if (targets == null || targets[0] == null) { return; }
		for (Entity en : targets) {
			// a shielded target reflects the spell back onto the caster
			if (FieldSpell.hasField(en) && caster != en) {
				castBack(new XPDrainSpell(en, plugin, caster));
			}
			else if (en instanceof Player && super.consumePowder()) {
				Player e = (Player) en;
				float level = e.getLevel();
				float xp = e.getExp();
				float cost;
				try {
					// A cost that does not parse falls back to 1.0, and the config value is
					// overwritten with 1.0.
					cost = Float.parseFloat(plugin.getConfig().getString("magick.spell.xp.cost"));
				}
				catch (NumberFormatException nfe) {
					cost = 1.0f;
					plugin.getConfig().set("magick.spell.xp.cost", 1.0f);
				}
				// One cost unit equals one whole level. For example, level 3, progress 0.25 and
				// cost 1.5 give 3.25 minus 1.5, which is 1.75: level 1 and progress 0.75.
				if (cost > xp) {
					// The rest is taken from the levels; a target without enough is left at zero.
					XP left = XP.subtractExp(level + xp, cost);
					// Level 0, progress 0.5 and cost 1 give minus 0.5; the cast truncates that to
					// level 0 with progress minus 0.5, which clamps to 0.
					level = Math.max(left.getLevel(), 0);
					xp = Math.max(left.getExp(), 0.0f);
				}
				else {
					xp -= cost;
				}
				e.setLevel((int) level);
				e.setExp(xp);
				if (player != null) {
					XP x = XP.addExp(player.getLevel() + player.getExp(), cost);
					player.setLevel(x.getLevel());
					player.setExp(x.getExp());
				}
			}
		}
	}
}
