// Stand-in for the Bukkit API (not on Maven Central).
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();
}
