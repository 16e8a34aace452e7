// Stand-in for the Bukkit server: one block of the world; every block is AIR until set.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		Material type = world.getBlocks().get(key());
		return type == null ? Material.AIR : type;
	}

	public void setType(Material type) {
		if (type == Material.AIR)
			world.getBlocks().remove(key());
		else
			world.getBlocks().put(key(), type);
	}

	/**
	 * Drops no items and returns true even on AIR, unlike Bukkit, which returns false there.
	 */
	public boolean breakNaturally() {
		setType(Material.AIR);
		return true;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	private String key() {
		return x + " " + y + " " + z;
	}
}
