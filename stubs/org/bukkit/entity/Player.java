// Stand-in for the Bukkit server: a player, with inventory, experience, permissions and messages.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachmentInfo;

public abstract class Player extends LivingEntity implements CommandSender {

	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private int level;
	private final Set<String> permissions = new LinkedHashSet<String>();
	private final Set<Player> hidden = new HashSet<Player>();

	protected Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** Progress toward the next level, 0 to 1 */
	public abstract float getExp();

	public abstract void setExp(float exp);

	@Override
	public void sendMessage(String message) {
		// The message goes to standard output under the player's name and is not sent to a client.
		System.out.println("[to " + name + "] " + message);
	}

	@Override
	public void sendMessage(String[] messages) {
		for (String message : messages)
			sendMessage(message);
	}

	/** The host grants a permission, as a permissions plugin would */
	public void grant(String permission) {
		permissions.add(permission);
	}

	public boolean hasPermission(String permission) {
		// Only exact granted names count here; Bukkit also applies operator status, permission
		// defaults and child permissions.
		return permissions.contains(permission);
	}

	public Set<PermissionAttachmentInfo> getEffectivePermissions() {
		Set<PermissionAttachmentInfo> info = new LinkedHashSet<PermissionAttachmentInfo>();
		for (String permission : permissions)
			info.add(new PermissionAttachmentInfo(permission, true));
		return info;
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}
}
