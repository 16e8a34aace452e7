// Stand-in for the Bukkit server: who types a command, and gets messages.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	void sendMessage(String[] messages);
}
