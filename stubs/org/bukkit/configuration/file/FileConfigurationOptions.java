// Stand-in for the Bukkit API (not on Maven Central).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	boolean copyDefaults;

	/** When true, saving writes the default keys that the file lacks as well. */
	public FileConfigurationOptions copyDefaults(boolean value){
		copyDefaults = value;
		return this;
	}
}
