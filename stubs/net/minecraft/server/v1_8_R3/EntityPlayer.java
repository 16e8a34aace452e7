// Stand-in for the Bukkit server: the server's own player object.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {

	/** Progress toward the next level, 0 to 1 */
	public float exp;
}
