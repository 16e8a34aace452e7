// Stand-in for the Bukkit server: a small fireball.
package org.bukkit.entity;

public class SmallFireball extends Fireball {
}
