// Stand-in for the Bukkit API (not on Maven Central). As on a real server, plugin.yml, the
// data folder plugins/<name>/ and the config are ready from this constructor on.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.StandInServer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private final StandInServer server = StandInServer.running;
	private final PluginDescriptionFile description = server.description;
	private final File configFile = new File(new File("plugins", description.getName()), "config.yml");
	private final FileConfiguration config = new FileConfiguration(configFile, getClass().getResourceAsStream("/config.yml"));

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}

	public FileConfiguration getConfig(){
		return config;
	}

	public void saveConfig(){
		try {
			config.save(configFile);
		} catch (IOException e) {
			// Throws on a failed save, unlike Bukkit, which logs it.
			throw new IllegalStateException("Cannot write " + configFile, e);
		}
	}

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public Server getServer(){
		return server;
	}
}
