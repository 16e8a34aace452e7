// Stand-in for the Bukkit server: a fireball.
package org.bukkit.entity;

public class Fireball extends Entity {
}
