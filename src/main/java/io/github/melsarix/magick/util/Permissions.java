/*
 * Lists the names of every permission a player effectively holds with a true value.
 */
package io.github.melsarix.magick.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class Permissions {
	
	public static String[] getPlayerPerms(Player p) {
		List<String> perms = new ArrayList<String>();
		for (PermissionAttachmentInfo pio : p.getEffectivePermissions()) {
			// Permissions explicitly set to false are left out.
			if (pio.getValue()) {
				perms.add(pio.getPermission());
			}
		}
		return perms.toArray(new String[perms.size()]);
	}
}
