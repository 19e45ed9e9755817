// Stand-in for the Bukkit server program, which is not rebuilt here: it constructs and enables
// the plug-in that plugin.yml names, then runs on its main thread the scheduled tasks and the
// lines typed on standard input. A line runs as the console; one starting with "/" as a player.
// "stop" or the end of input disables the plug-in and ends.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, BukkitScheduler {

	/** The server whose plug-in is being constructed; JavaPlugin takes it from here. */
	public static StandInServer running;

	public final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
	public final PluginDescriptionFile description;
	public final JavaPlugin plugin;

	public StandInServer() throws ReflectiveOperationException {
		running = this;
		description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public BukkitScheduler getScheduler(){
		return this;
	}

	public int scheduleSyncDelayedTask(Plugin owner, Runnable task, long delay){
		// The delay is ignored and the return is the queue size, unlike Bukkit, which waits the
		// delay in ticks and returns a task id.
		tasks.add(task);
		return tasks.size();
	}

	/** Runs one typed line: the first word is the command's label, the rest its arguments. */
	public void dispatch(String line){
		boolean player = line.startsWith("/");
		String[] words = line.substring(player ? 1 : 0).trim().split("\\s+");
		CommandSender sender = player ? (Player) System.out::println : (ConsoleCommandSender) System.out::println;
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()){
			List<?> aliases = (List<?>) command.getValue().get("aliases");
			if (command.getKey().equalsIgnoreCase(words[0]) || aliases != null && aliases.contains(words[0].toLowerCase())){
				// As on a server, a command that returns false is followed by its usage line.
				if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) sender.sendMessage("/" + words[0]);
				return;
			}
		}
		System.out.println("Unknown command. Type \"/help\" for help.");
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		Runnable stop = () -> {};
		Thread console = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))){
				for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ){
					String typed = line;
					if (!typed.isBlank()) server.tasks.add(() -> server.dispatch(typed));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			server.tasks.add(stop);
		});
		console.setDaemon(true);
		console.start();
		for (Runnable task; (task = server.tasks.take()) != stop; ) task.run();
		server.plugin.onDisable();
	}
}
