/*
 * Turns right-clicks with specially named items into spell casts, and clears field state when an
 * entity dies. On each interaction the held item's material picks a tool kind and its display name
 * picks a spell. A wand aims the spell at the single entity from the line-of-sight lookup. Most
 * staff spells act on the entities within a configured radius, and gem spells act on the player.
 * Sugar carrying the powder name is used up one unit per click and adds experience through addExp.
 * The plugin instance is handed to every spell and supplies the radius and cost settings.
 */
package io.github.melsarix.magick.core;

import io.github.melsarix.magick.spell.BeaconSpell;
import io.github.melsarix.magick.spell.CloneSpell;
import io.github.melsarix.magick.spell.DamageSpell;
import io.github.melsarix.magick.spell.DeathSpell;
import io.github.melsarix.magick.spell.ElderSpell;
import io.github.melsarix.magick.spell.FieldSpell;
import io.github.melsarix.magick.spell.FireSpell;
import io.github.melsarix.magick.spell.FlingSpell;
import io.github.melsarix.magick.spell.FreezeSpell;
import io.github.melsarix.magick.spell.HealSpell;
import io.github.melsarix.magick.spell.InvisibleSpell;
import io.github.melsarix.magick.spell.MeteorSpell;
import io.github.melsarix.magick.spell.PoisonSpell;
import io.github.melsarix.magick.spell.PullSpell;
import io.github.melsarix.magick.spell.SmallFireballSpell;
import io.github.melsarix.magick.spell.TeleportSpell;
import io.github.melsarix.magick.spell.ThiefSpell;
import io.github.melsarix.magick.spell.VampSpell;
import io.github.melsarix.magick.spell.XPDrainSpell;
import io.github.melsarix.magick.spell.ZapSpell;
import io.github.melsarix.magick.util.LineOfSight;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class MagickEventHandler implements Listener {

	/**
	 * Passed to each spell constructor and read for radius and cost settings on every click, so
	 * values come from the config at click time rather than being cached here.
	 */
	private JavaPlugin plugin;

	public MagickEventHandler(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		// Fires for every entity death, players included, so a dead entity's field is removed with
		// it.
		if (FieldSpell.hasField(event.getEntity())) {
			FieldSpell.remove(event.getEntity());
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {

		try {

			Player player = event.getPlayer();
			// Only RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK cast anything below. Left clicks and
			// PHYSICAL actions fall into each switch's default and do nothing.
			Action action = event.getAction();
			// An empty hand may come as null or as an air item, which has no meta.
			ItemStack handItem = player.getItemInHand() == null
					|| player.getItemInHand().getType() == Material.AIR ? null
					: player.getItemInHand();
			// Material picks the tool kind: stick is wand, wooden hoe is staff, emerald is gem and
			// sugar is powder. Any other item becomes "unknown", which no branch below handles, so
			// the click is ignored. type only ever holds one of these literals, and string
			// literals are interned, which is why the later == comparisons on it match.
			String type = handItem == null ? "hand"
					: handItem.getType() == Material.STICK ? "wand"
							: handItem.getType() == Material.WOOD_HOE ? "staff"
									: handItem.getType() == Material.EMERALD ? "gem"
											: handItem.getType() == Material.SUGAR ? "powder"
													: "unknown";
			// An empty hand gets a single space, which equals no spell name. Any null display name
			// is also rejected, because every comparison below calls equals() on the literal.
			String name = type == "hand" ? " " : handItem.getItemMeta().getDisplayName();

			if ("wand".equals(type)) {

				// Looked up once per wand click, before the name or action is checked, and handed
				// unchanged to whichever wand spell matches.
				Entity e = LineOfSight.getLineOfSight(player);

				// Each branch matches the full display name, including its leading formatting
				// code, so an item renamed without that code casts nothing. Most names map to the
				// same spell class on wand, staff and gem; only the target argument changes.
				if ("§fCopyus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new CloneSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§0Thievus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new ThiefSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§2Expus Dranius".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new XPDrainSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§7Damagus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new DamageSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§aAvada Kedavra".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new DeathSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§0Elderius".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new ElderSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§2Protectus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new FieldSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§cIgnitus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new FireSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§fFlyus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						// The wand variant passes the caster's current look direction, taken from
						// their location, as the extra argument. The staff variant passes null
						// there instead.
						new FlingSpell(player, plugin, player.getLocation()
								.getDirection(), e).cast();
						break;
					default:
						break;
					}
				} else if ("§bFreezo".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new FreezeSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§cHealus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new HealSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§fInvisible".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new InvisibleSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§aToxicus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new PoisonSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§fPullis".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						// Takes the same look-direction argument as the Flyus branch above.
						new PullSpell(player, plugin, player.getLocation()
								.getDirection(), e).cast();
						break;
					default:
						break;
					}
				} else if ("§2Teleport".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						// Wand and staff teleports pass false, while the gem variant below passes
						// true.
						new TeleportSpell(player, plugin, false, e).cast();
						break;
					default:
						break;
					}
				}
				// Starts a separate if chain rather than continuing the one above. Its names
				// differ from all the earlier ones, so a click still casts at most one wand spell.
				if ("§0Vampus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new VampSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				} else if ("§eElectrus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new ZapSpell(player, plugin, e).cast();
						break;
					default:
						break;
					}
				}
			} else if (type == "staff") {

				// In the staff branch, most spells read their own radius key and collect nearby
				// entities before the action is checked, so that lookup runs even on a left click.
				if ("§5Signus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						// Signus exists only on the staff. It takes the caster's location and the
						// caster as its target, so it needs no radius.
						new BeaconSpell(player, plugin, player.getLocation(),
								player).cast();
						break;
					default:
						break;
					}
				} else if ("§fCopyus".equals(name)) {

					// getNearbyEntities treats radius as half-extents of a box around the player,
					// not a sphere, and leaves the player out. With the default of 10 this covers
					// a 20 by 20 by 20 block box centred on the caster.
					int radius = plugin.getConfig().getInt(
							"magick.spell.clone.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new CloneSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§0Thievus".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.thief.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new ThiefSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§2Expus Dranius".equals(name)) {

					// Uses the xp radius key, which Plugin groups with the powder settings.
					int radius = plugin.getConfig().getInt(
							"magick.spell.xp.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new XPDrainSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§7Damagus".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.damage.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new DamageSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§aAvada Kedavra".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.death.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new DeathSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§0Elderius".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.elder.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new ElderSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§2Protectus".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.field.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new FieldSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§fFlyus".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.fling.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						// Staff fling and pull pass null for the direction that the wand variants
						// fill in from the caster's facing.
						new FlingSpell(player, plugin, null, list).cast();
						break;
					default:
						break;
					}
				} else if ("§cIgnitus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						// On a staff, Ignitus casts SmallFireballSpell from the caster with no
						// radius lookup, unlike the wand's FireSpell on a sighted target.
						new SmallFireballSpell(player, plugin, player).cast();
						break;
					default:
						break;
					}
				} else if ("§bFreezo".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.freeze.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new FreezeSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§cHealus".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.heal.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new HealSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§fInvisible".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.invis.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new InvisibleSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§cAstrosus".equals(name)) {

					// Astrosus is staff-only and has its own larger default radius of 20.
					int radius = plugin.getConfig().getInt(
							"magick.spell.meteor.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new MeteorSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§aToxicus".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.poison.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new PoisonSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§fPullis".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.pull.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new PullSpell(player, plugin, null, list).cast();
						break;
					default:
						break;
					}
				} else if ("§2Teleport".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.teleport.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new TeleportSpell(player, plugin, false, list).cast();
						break;
					default:
						break;
					}
				} else if ("§0Vampus".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.vamp.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new VampSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				} else if ("§eElectrus".equals(name)) {

					int radius = plugin.getConfig().getInt(
							"magick.spell.zap.radius");
					List<Entity> list = player.getNearbyEntities(radius,
							radius, radius);

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new ZapSpell(player, plugin, list).cast();
						break;
					default:
						break;
					}
				}
			} else if (type == "gem") {

				// Every gem spell targets the caster, so no radius or line-of-sight lookup is
				// done.
				if ("§bFreezo".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new FreezeSpell(player, plugin, player).cast();
						break;
					default:
						break;
					}
				} else if ("§2Protectus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new FieldSpell(player, plugin, player).cast();
						break;
					default:
						break;
					}
				} else if ("§fInvisible".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new InvisibleSpell(player, plugin, player).cast();
						break;
					default:
						break;
					}
				} else if ("§cHealus".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						new HealSpell(player, plugin, player).cast();
						break;
					default:
						break;
					}
				} else if ("§2Teleport".equals(name)) {

					switch (action) {

					case RIGHT_CLICK_BLOCK:
					case RIGHT_CLICK_AIR:
						// This is the only call that passes true for the teleport flag. The other
						// two variants pass false.
						new TeleportSpell(player, plugin, true, player)
								.cast();
						break;
					default:
						break;
					}
				}
			} else if ("powder".equals(type)) {

				// Only sugar with the exact powder display name does anything; other sugar is left
				// untouched.
				switch (action) {

				case RIGHT_CLICK_BLOCK:
				case RIGHT_CLICK_AIR:
					if ("§5Magick Powder".equals(handItem.getItemMeta().getDisplayName())) {
						// Experience is granted before the stack shrinks, so an exception inside
						// addExp jumps to the catch and the powder is not spent.
						addExp(player);
						int amt = handItem.getAmount();
						// Worked example: a stack of 3 becomes 2 and is put back in the hand. A
						// stack of 1 is set to 0, and the hand slot is then cleared with null
						// instead of holding an empty stack.
						handItem.setAmount(amt - 1);
						player.setItemInHand(amt > 1 ? handItem : null);
					}
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			// Any exception from choosing or casting a spell is logged with its stack trace and
			// swallowed, so a failing click does not propagate out of the listener.
			Bukkit.getLogger().log(Level.WARNING, "Could not handle a click", e);
		}
	}

	/**
	 * Adds the configured cost to the player's experience bar, which holds a 0 to 1 fraction of
	 * the current level, and carries any overflow into whole levels.
	 */
	private void addExp(Player player) {
		int level = player.getLevel();
		float xp = player.getExp();
		float cost = 1;
		try {
			// getString returns a stored number as its text form, so the default 0.5 parses.
			// Non-numeric text falls to the catch.
			cost = Float.parseFloat(plugin.getConfig().getString(
					"magick.spell.xp.cost"));
		} catch (NumberFormatException nfe) {
			// On unparsable text the cost falls back to 1, and the stored value is overwritten
			// with 1.0 so the next read parses.
			cost = 1;
			plugin.getConfig().set("magick.spell.xp.cost", 1.0);
		}
		// Worked example: at level 5 with 0.8 of the bar and a cost of 0.5, the sum is 1.3, giving
		// diff 0.3, levels 0, xp 0.3 and level 6. With a cost of 2.5 the sum is 3.3, giving levels
		// 2, xp 0.3 and level 8. A sum of exactly 1 takes the else branch, leaving xp at 1.0 and
		// the level unchanged.
		if (cost + xp > 1) {
			float diff = (cost + xp) - 1;
			// The cast truncates toward zero, and the fractional part stays on the bar.
			int levels = (int) diff;
			xp = diff - levels;
			// The +1 is the level boundary crossed by the first whole point of the sum; levels
			// counts any further whole levels in the remainder.
			level += levels + 1;
		} else
			xp += cost;
		player.setLevel(level);
		player.setExp(xp);
	}

}
