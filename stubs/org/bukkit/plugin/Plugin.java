// Stand-in for the Bukkit API (not on Maven Central).
package org.bukkit.plugin;

public interface Plugin {
}
