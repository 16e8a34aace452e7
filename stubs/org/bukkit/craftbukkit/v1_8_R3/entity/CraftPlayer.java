// Stand-in for the Bukkit server: the server's player, whose handle holds its progress.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player {

	private final EntityPlayer handle = new EntityPlayer();

	public CraftPlayer(String name) {
		super(name);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public float getExp() {
		return handle.exp;
	}

	@Override
	public void setExp(float exp) {
		handle.exp = exp;
	}
}
