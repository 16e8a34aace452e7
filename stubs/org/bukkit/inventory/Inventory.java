// Stand-in for the Bukkit server: 36 slots of item stacks.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

	private final ItemStack[] items = new ItemStack[36];

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	/**
	 * Tops up similar stacks to 64, then fills empty slots; returns what did not fit, by the index
	 * of the stack given.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < stacks.length; n++) {
			int rest = stacks[n].getAmount();
			for (int i = 0; i < items.length && rest > 0; i++) {
				// Every material stacks to 64 here, unlike Bukkit.
				if (items[i] != null && items[i].isSimilar(stacks[n]) && items[i].getAmount() < 64) {
					int add = Math.min(rest, 64 - items[i].getAmount());
					items[i].setAmount(items[i].getAmount() + add);
					rest -= add;
				}
			}
			for (int i = 0; i < items.length && rest > 0; i++) {
				if (items[i] == null) {
					items[i] = stacks[n].clone();
					items[i].setAmount(Math.min(rest, 64));
					rest -= items[i].getAmount();
				}
			}
			if (rest > 0) {
				left.put(n, stacks[n].clone());
				left.get(n).setAmount(rest);
			}
		}
		return left;
	}
}
