// Stand-in for the Bukkit server: the kinds of entity that can be spawned, each with its class.
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM(Item.class), FIREBALL(Fireball.class), SMALL_FIREBALL(SmallFireball.class), FIREWORK(Firework.class),
	ZOMBIE(Zombie.class), PIG(Pig.class), ENDER_DRAGON(EnderDragon.class);

	private final Class<? extends Entity> entityClass;

	EntityType(Class<? extends Entity> entityClass) {
		this.entityClass = entityClass;
	}

	public Class<? extends Entity> getEntityClass() {
		return entityClass;
	}
}
