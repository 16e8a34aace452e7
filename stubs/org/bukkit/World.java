// Stand-in for the Bukkit server: the one world, its entities and its blocks.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

	private final List<Entity> entities = new ArrayList<Entity>();
	/** Every block that is not AIR, keyed by "x y z" */
	private final Map<String, Material> blocks = new LinkedHashMap<String, Material>();

	/** The entities still in the world (removed ones have left it) */
	public List<Entity> getEntities() {
		List<Entity> list = new ArrayList<Entity>();
		for (Entity e : entities) {
			if (!e.isDead())
				list.add(e);
		}
		return list;
	}

	public Map<String, Material> getBlocks() {
		return blocks;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	void add(Entity entity, Location location) {
		entity.teleport(location);
		entities.add(entity);
	}

	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		try {
			T entity = clazz.getDeclaredConstructor().newInstance();
			add(entity, location);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot spawn " + clazz.getSimpleName(), e);
		}
	}

	public Entity spawnEntity(Location location, EntityType type) {
		return spawn(location, type.getEntityClass());
	}

	public Item dropItem(Location location, ItemStack item) {
		Item drop = spawn(location, Item.class);
		drop.setItemStack(item.clone());
		return drop;
	}

	/**
	 * Prints only.
	 */
	public void playEffect(Location location, Effect effect, int data) {
		System.out.println("effect " + effect + " at " + location);
	}

	/**
	 * Prints only; no lightning entity is made, unlike Bukkit.
	 */
	public void strikeLightning(Location location) {
		System.out.println("lightning at " + location);
	}
}
