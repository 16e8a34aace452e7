// Stand-in for the Bukkit server: the visual effects the plugin plays.
package org.bukkit;

public enum Effect {
	CLOUD, CRIT, FLYING_GLYPH, HEART, LARGE_SMOKE, MAGIC_CRIT, MOBSPAWNER_FLAMES, POTION_BREAK
}
