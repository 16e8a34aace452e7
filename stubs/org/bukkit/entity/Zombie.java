// Stand-in for the Bukkit server: a zombie.
package org.bukkit.entity;

public class Zombie extends LivingEntity {
}
