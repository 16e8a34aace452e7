// Stand-in for the Bukkit server: a pig.
package org.bukkit.entity;

public class Pig extends LivingEntity {
}
