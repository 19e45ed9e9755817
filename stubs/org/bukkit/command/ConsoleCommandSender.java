// Stand-in for the Bukkit API (not on Maven Central).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
