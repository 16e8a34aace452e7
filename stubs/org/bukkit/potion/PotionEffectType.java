// Stand-in for the Bukkit server: the potion effects the plugin gives.
package org.bukkit.potion;

public enum PotionEffectType {
	ABSORPTION, DAMAGE_RESISTANCE, INVISIBILITY, POISON
}
