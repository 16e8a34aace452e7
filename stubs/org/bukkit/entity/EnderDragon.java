// Stand-in for the Bukkit server: the ender dragon.
package org.bukkit.entity;

public class EnderDragon extends LivingEntity {
}
