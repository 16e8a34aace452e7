// Stand-in for the Bukkit server: block and item types.
package org.bukkit;

public enum Material {
	/**
	 * Bukkit has far more types.
	 */
	AIR, STONE, WATER, STATIONARY_WATER, ICE, PACKED_ICE, FIRE, SUGAR, STICK, WOOD_HOE, EMERALD
}
