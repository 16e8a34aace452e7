// Stand-in for the Bukkit server: an entity in the world.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {

	private static int nextId = 1;

	private final int id = nextId++;
	private Location location;
	private Vector velocity = new Vector();
	private int fireTicks;
	private boolean dead;

	public int getEntityId() {
		return id;
	}

	/** The type whose class this entity is, or null for a player */
	public EntityType getType() {
		for (EntityType type : EntityType.values()) {
			if (type.getEntityClass() == getClass())
				return type;
		}
		// A player gives null here, but Bukkit gives EntityType.PLAYER.
		return null;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	public boolean teleport(Entity destination) {
		return teleport(destination.getLocation());
	}

	/** The entity leaves the world */
	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}

	/** The other entities in the box of these half-sizes around this one */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Entity e : getWorld().getEntities()) {
			if (e != this && Math.abs(e.location.getX() - location.getX()) <= x
					&& Math.abs(e.location.getY() - location.getY()) <= y
					&& Math.abs(e.location.getZ() - location.getZ()) <= z)
				near.add(e);
		}
		return near;
	}
}
