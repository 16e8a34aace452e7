// Stand-in for the Bukkit server: an entity with health, eyes and potion effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity {

	private double health = getMaxHealth();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

	public double getHealth() {
		return health;
	}

	public double getMaxHealth() {
		return this instanceof EnderDragon ? 200 : 20;
	}

	/** At 0 the entity dies: EntityDeathEvent is called, then it leaves the world */
	public void setHealth(double health) {
		if (health < 0 || health > getMaxHealth())
			throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", not " + health);
		this.health = health;
		if (health == 0 && !isDead()) {
			Bukkit.getPluginManager().callEvent(new EntityDeathEvent(this));
			remove();
		}
	}

	public void damage(double amount) {
		setHealth(Math.max(0, health - amount));
	}

	public void damage(double amount, Entity source) {
		// The source is ignored.
		damage(amount);
	}

	public Location getEyeLocation() {
		Location eye = getLocation();
		// Every entity gets the player's eye height here, but Bukkit uses each type's own.
		eye.setY(eye.getY() + 1.62);
		return eye;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	/**
	 * The first block that is not AIR along the eyes' facing, else the block at maxDistance; the
	 * transparent set is not used.
	 */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		Location eye = getEyeLocation();
		Vector facing = eye.getDirection();
		Block block = eye.getBlock();
		for (double d = 0; d <= maxDistance && block.getType() == Material.AIR; d += 0.05)
			block = eye.clone().add(facing.clone().multiply(d)).getBlock();
		return block;
	}
}
