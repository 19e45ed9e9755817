// Stand-in for the Bukkit API (not on Maven Central).
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
