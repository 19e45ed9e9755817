// Stand-in for the Bukkit API (not on Maven Central).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
