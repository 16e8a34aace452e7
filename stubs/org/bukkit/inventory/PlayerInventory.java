// Stand-in for the Bukkit server: a player's inventory, with the held slot.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

	private int heldItemSlot;

	public int getHeldItemSlot() {
		return heldItemSlot;
	}

	/**
	 * Unlike Bukkit, no check that the slot is 0 to 8.
	 */
	public void setHeldItemSlot(int slot) {
		heldItemSlot = slot;
	}

	/** The held stack, or null when the hand is empty */
	public ItemStack getItemInHand() {
		return getItem(heldItemSlot);
	}

	public void setItemInHand(ItemStack item) {
		setItem(heldItemSlot, item);
	}
}
