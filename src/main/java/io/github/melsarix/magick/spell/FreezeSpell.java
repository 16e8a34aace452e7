package io.github.melsarix.magick.spell;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Completely encases the target in a material, transparent or not
 * A spell to freeze all the baddies.
 * 
 * @category Spells
 * 
 */
public class FreezeSpell extends Spell {

	// For use when unencasing living entities.
	private Location loc;
	/**
	 * Set only by the LivingEntity overload of encaseInMaterial; cast() reads it right after that
	 * call, so the two must stay paired per target.
	 */
	private Location eloc;

	public FreezeSpell(Entity caster, JavaPlugin plugin, Entity... entities) {
		super(caster, plugin, entities);
	}

	public FreezeSpell(Entity caster, JavaPlugin plugin, List<Entity> list) {
		// An empty or null list becomes a null targets array, which cast() treats as "no target"
		// rather than iterating.
		this(caster, plugin, list != null && list.size() != 0 ? list.toArray(new Entity[list.size()]) : null);
	}

	public void cast() {
		// Rejection for Players without permission
		if (player != null && !player.hasPermission("magick.spell.FreezeSpell"))
			return;
		
		// 1) We have a target
		if (this.targets != null && this.targets[0] != null) {
			for (Entity e : this.targets) {
				// One powder (or XP charge) is consumed per target before the field check, so a
				// reflected cast also charges the reflecting entity if it is a Player.
				if (super.consumePowder()) {
					// Inside a field?
					if (FieldSpell.hasField(e) && this.caster != e) { // Cast the reflect spell
						// The target becomes the caster of a new spell aimed at the original
						// caster; the caster != e guard stops an entity with a field from
						// reflecting its own spell forever.
						castBack(new FreezeSpell(e, this.plugin, this.caster));
					} else if (e instanceof LivingEntity) {
						encaseInMaterial((LivingEntity) e, Material.ICE);
						// Uses the eye location saved by encaseInMaterial so the clearing box
						// reaches as high as the encasing box did for tall entities.
						unEncaseInMaterial(this.loc, this.eloc, Material.ICE);
					} else {
						encaseInMaterial(e, Material.ICE);
						unEncaseInMaterial(e.getLocation(), Material.ICE);
					}
				}
			}
		} else if (this.caster instanceof LivingEntity) {
			// Two charges are consumed for a block freeze with no target; the block only changes
			// if both succeed.
			if (super.consumePowder()) { // We've no target
				if (super.consumePowder()) { // Cast the freeze spell on LOS block
					// Freeze the following block!
					((LivingEntity) this.caster).
							getTargetBlock(null, this.plugin.getConfig().getInt("magick.sight.los")).
							setType(Material.PACKED_ICE);
				}
			}
		}
	}
	
	/**
	 * Encase the entity in the provided material
	 * @param e
	 * @param m
	 */
	protected void encaseInMaterial(final LivingEntity e, final Material m) {
		// The shell spans one block below the feet to one block above the eyes, so a
		// two-block-tall mob gets a four-block-high column.
		int max = e.getEyeLocation().getBlockY() + 1;
		int min = e.getLocation().getBlockY() - 1;
		
		this.eloc = e.getEyeLocation();
		this.loc = e.getLocation();
	
		// Covers the 3x3 square centred on the entity's block column: x from blockX-1 up to
		// blockX+1 inclusive.
		for (int x = e.getLocation().getBlockX() - 1; x < e.getLocation().getBlockX() + 2; x++) {
            for (int y = min; y <= max; y++) {
                for (int z = e.getLocation().getBlockZ() - 1; z < e.getLocation().getBlockZ() + 2; z++) {
                    // Skips the centre column except at the top and bottom layers, leaving a
                    // hollow where the entity stands.
                    if ((z != e.getLocation().getBlockZ()) || (x != e.getLocation().getBlockX()) || (y == max) || (y == min)) {
                        Location l = new Location(e.getWorld(), x, y, z);
                        // Only air and water are replaced, so existing solid blocks are never
                        // overwritten by the shell.
                        if ((l.getBlock().getType() == Material.AIR) || (l.getBlock().getType() == Material.WATER) || (l.getBlock().getType() == Material.STATIONARY_WATER)) l.getBlock().setType(m);
                    }
                }
            }
        }
	}
	
	/**
	 * Encase the entity in the provided material
	 * @param e
	 * @param m
	 */
	protected void encaseInMaterial(final Entity e, final Material m) {
		// Non-living entities have no eye location, so the box is three blocks high, centred on
		// the entity's block.
		int max = e.getLocation().getBlockY() + 1;
		int min = e.getLocation().getBlockY() - 1;
		
		this.loc = e.getLocation();
	
		for (int x = e.getLocation().getBlockX() - 1; x < e.getLocation().getBlockX() + 2; x++) {
            for (int y = min; y <= max; y++) {
                for (int z = e.getLocation().getBlockZ() - 1; z < e.getLocation().getBlockZ() + 2; z++) {
                    if ((z != e.getLocation().getBlockZ()) || (x != e.getLocation().getBlockX()) || (y == max) || (y == min)) {
                        Location l = new Location(e.getWorld(), x, y, z);
                        if ((l.getBlock().getType() == Material.AIR) || (l.getBlock().getType() == Material.STATIONARY_WATER) || (l.getBlock().getType() == Material.WATER)) l.getBlock().setType(m);
                    }
                }
            }   
        }
	}
	
	/**
	 * Undo materials created by using the provided Material
	 * @param l
	 * @param eyel
	 * @param m
	 */
	protected void unEncaseInMaterial(final Location l, final Location eyel, final Material m) {
		// Runs on the main thread after the configured number of ticks; the entity may have moved,
		// so clearing works on the saved locations.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
            public void run() {
            	// Rows run from the feet's row - 1 to the eyes' row + 1 and x and z come from the
            	// feet, matching the LivingEntity encasing box.
            	int max = eyel.getBlockY() + 1;
        		int min = l.getBlockY() - 1;
        	
        		for (int x = l.getBlockX() - 1; x < l.getBlockX() + 2; x++) {
                    for (int y = min; y <= max; y++) {
                        for (int z = l.getBlockZ() - 1; z < l.getBlockZ() + 2; z++) {
                            // Every block of material m in the box turns to air, including blocks
                            // of that material that were there before the spell.
                            if (new Location(l.getWorld(), x, y, z).getBlock().getType() == m) new Location(l.getWorld(), x, y, z).getBlock().setType(Material.AIR);
                        }
                    }
                }
            }
        }, this.plugin.getConfig().getInt("magick.spell.freeze.ticks"));
    }

	/**
	 * Undo materials created by using the provided Material
	 * @param l
	 * @param m
	 */
	protected void unEncaseInMaterial(final Location l, final Material m) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
            public void run() {
            	int max = l.getBlockY() + 1;
        		int min = l.getBlockY() - 1;
        	
        		for (int x = l.getBlockX() - 1; x < l.getBlockX() + 2; x++) {
                    for (int y = min; y <= max; y++) {
                        for (int z = l.getBlockZ() - 1; z < l.getBlockZ() + 2; z++) {
                            if (new Location(l.getWorld(), x, y, z).getBlock().getType() == m) new Location(l.getWorld(), x, y, z).getBlock().setType(Material.AIR);
                        }
                    }
                }
            }
        }, this.plugin.getConfig().getInt("magick.spell.freeze.ticks"));
	}
}
