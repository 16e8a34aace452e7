// Stand-in for the Bukkit server: a firework's bursts and flight power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {

	private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
	private int power;

	public void addEffect(FireworkEffect effect) {
		effects.add(effect);
	}

	/**
	 * No 0-127 check, unlike Bukkit.
	 */
	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public String toString() {
		return "power " + power + " " + effects;
	}
}
