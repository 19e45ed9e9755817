// Stand-in for the Bukkit API (not on Maven Central).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Queues the task to run later on the server's main thread. */
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
