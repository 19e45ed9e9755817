/*
 * Bukkit plugin that answers the calc command with the result of one arithmetic operation on two
 * whole-number operands. It prints plugin details for simplecalculator or simplecalc, and can log
 * whether a newer release exists. onEnable writes default config values, then, if the
 * version-check flag was true, starts a background thread that asks VersionChecker for the latest
 * version. That thread writes the shared latestversion field and hands its notice back to the
 * server's main thread through the scheduler, where a VC task logs it. onCommand replies to
 * console and player senders with the same logic, and players get colored text.
 */
package me.Belvator.SimpleCalculator;

import java.net.MalformedURLException;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleCalculator extends JavaPlugin {

	/**
	 * Shared by the plugin and its inner classes, including the version-check thread, which logs
	 * through it directly.
	 */
	public Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Read once while the plugin object is constructed, so an edit to CheckForLatestVersion takes
	 * effect only when the plugin object is created again.
	 */
	public boolean vcOn = getConfig().getBoolean("CheckForLatestVersion");
	public VersionChecker versionChecker = new VersionChecker();
	/**
	 * Written by VCThread on its own thread; it stays null until the check finishes, or if the
	 * checker returns null.
	 */
	public String latestversion;

	@Override
	public void onDisable(){
		logger.info("[SimpleCalculator] v" + getDescription().getVersion() + " has been Disabled!");
	}

	@Override
	public void onEnable(){
		logger.info("[SimpleCalculator] v" + getDescription().getVersion() + " has been Enabled!");

		// copyDefaults(true) fills in keys missing from config.yml from the plugin's defaults, and
		// saveConfig writes the merged result to disk.
		getConfig().options().copyDefaults(true);
		saveConfig();

		logger.info("[SimpleCalculator] The config file was Successfully Updated!");
		if (vcOn) {
			// The version lookup runs on a separate thread so onEnable returns without waiting for
			// it.
			VCThread check = new VCThread(this);
			check.start();
		}
		else {
			logger.info("[SimpleCalculator] Version checker is disabled!");
		}

	}

	/**
	 * Log task scheduled onto the main server thread; it carries text that was built on the worker
	 * thread.
	 */
	private class VC implements Runnable{

		private String message;

		private VC(String message){
			this.message = message;
		}

		public void run(){
			logger.info("[SimpleCalculator] " + this.message);
		}

	}

	private class VCThread extends Thread {

		private SimpleCalculator simplecalculator;

		private VCThread(SimpleCalculator plugin){
			simplecalculator = plugin;
		}

		/**
		 * A null from getLatestVersion is logged straight from this worker thread. A version that
		 * compareVersion accepts against the installed one is logged by a VC task that the
		 * scheduler runs on the main thread, where a delay of 0 means the next tick. When
		 * compareVersion returns false, nothing is logged.
		 */
		public void run(){
			try {
				latestversion = versionChecker.getLatestVersion();
				if(latestversion == null){
					logger.info("[SimpleCalculator] Could not find a new Version than " + getDescription().getVersion() + ".");
				}
				else if (versionChecker.compareVersion(latestversion, this.simplecalculator.getDescription().getVersion())){
					this.simplecalculator.getServer().getScheduler().scheduleSyncDelayedTask(this.simplecalculator, new VC("New version of SimpleCalculator available: "+ latestversion +". You have version "+ getDescription().getVersion()), 0L);
				}
			} catch (MalformedURLException mue) {
				logger.info("[SimpleCalculator] SimpleCalculator could not find a newer Version!");
			}

			interrupt();
		}
	}

	/**
	 * True only when Integer.parseInt accepts the text: '12' and '-3' pass, while '2.5', '1e3',
	 * null and '3000000000' (past int range) fail because the thrown exception is caught.
	 */
	public boolean isInteger(String input) {  
	   try  
	   {  
	      Integer.parseInt( input );  
	      return true;  
	   }  
	   catch(Exception ex)  
	   {  
	      return false;  
	   }  
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args){
		// The console and player branches share the same argument checks and differ only in
		// ChatColor codes, so a change to one needs the same change in the other.
		if(sender instanceof ConsoleCommandSender){         
			if (commandLabel.equalsIgnoreCase("simplecalculator") || commandLabel.equalsIgnoreCase("simplecalc")){
				sender.sendMessage("SimpleCalculator");
				sender.sendMessage("Current Version: " + this.getDescription().getVersion());
				sender.sendMessage("Author: " + this.getDescription().getAuthors());
				sender.sendMessage("Website: " + this.getDescription().getWebsite());
			}
			// Checks run in order: more than 3 arguments, none, exactly 2, then 3 with integer
			// operands, then a lone 'help', and finally a catch-all for the rest.
			if (commandLabel.equalsIgnoreCase("calc")){
				if (args.length > 3){
					sender.sendMessage("Too many arguments!");
					sender.sendMessage("Usage: /calc <Number 1> <Method> <Number 2>");
					sender.sendMessage("If you need help, type /calc help.");
				}
				else if (args.length < 1){
					sender.sendMessage("Too little arguments!");
					sender.sendMessage("Usage: /calc <Number 1> <Method> <Number 2>");
					sender.sendMessage("If you need help, type /calc help.");
				}
				else if (args.length == 2){
					sender.sendMessage("Too little arguments!");
					sender.sendMessage("Usage: /calc <Number 1> <Method> <Number 2>");
					sender.sendMessage("If you need help, type /calc help.");
				}
				else if (args.length == 3 && isInteger(args[0]) && isInteger(args[2])){
					if (args[1].equals("*")){
						float num1 = Float.valueOf(args[0]).floatValue();
						float num2 = Float.valueOf(args[2]).floatValue();
						float answ = num1 * num2;
						sender.sendMessage("Your answer is: " + num1 + " " + " * " + " " + num2 + " = " + answ);
					}
					else if (args[1].equals("/")){
						float num1 = Float.valueOf(args[0]).floatValue();
						float num2 = Float.valueOf(args[2]).floatValue();
						float answ = num1 / num2;
						sender.sendMessage("Your answer is: " + num1 + " " + " / " + " " + num2 + " = " + answ);
					}
					else if (args[1].equals("+")){
						float num1 = Float.valueOf(args[0]).floatValue();
						float num2 = Float.valueOf(args[2]).floatValue();
						float answ = num1 + num2;
						sender.sendMessage("Your answer is: " + num1 + " " + " + " + " " + num2 + " = " + answ);
					}
					else if (args[1].equals("-")){
						float num1 = Float.valueOf(args[0]).floatValue();
						float num2 = Float.valueOf(args[2]).floatValue();
						float answ = num1 - num2;
						sender.sendMessage("Your answer is: " + num1 + " " + " - " + " " + num2 + " = " + answ);
					}
					else if (!args[1].equals("*") || !args[1].equals("*") || !args[1].equals("+") || !args[1].equals("-")){
						// Any operator text other than the four, e.g. 'x' in '/calc 2 x 3',
						// reaches this reply.
						sender.sendMessage(args[1] + " is not a known method.");
						sender.sendMessage("Usage: /calc <Number 1> <Method> <Number 2>");
						sender.sendMessage("If you need help, type /calc help.");
					}
				}
				else if (args.length == 1 && args[0].equals("help")){
					sender.sendMessage("-------------------- Simple Calculator Help --------------------");
					sender.sendMessage("  To make a calculation, Type your sum as like the following:");
					sender.sendMessage("    /calc 2 + 2");
					sender.sendMessage("  SimpleCalculator will do the sum and output something like this:");
					sender.sendMessage("    Your answer is: 2 + 2 = 4");
					sender.sendMessage("");
					sender.sendMessage("  Methods are as the following: ");
					sender.sendMessage("    1) + for Addition");
					sender.sendMessage("    2) - for Subtraction");
					sender.sendMessage("    3) * for Multiplication");
					sender.sendMessage("    4) / for Division");
				}
				else if (args.length > 0 && !args[0].equals("help")){
					// Names the argument most likely at fault. With 3 arguments and an integer
					// first one, the third must have failed the integer test, so '/calc 2 + x'
					// reports 'x is unknown.'; otherwise the first is named, as in '/calc a + 2'
					// or '/calc hi'.
					sender.sendMessage((args.length == 3 && isInteger(args[0]) ? args[2] : args[0]) + " is unknown.");
					sender.sendMessage("Usage 1: /calc help");
					sender.sendMessage("Usage 2: /calc <Number 1> <Method> <Number 2>");
					sender.sendMessage("If you need help, type /calc help.");
				}
			}
		}

		else if (sender instanceof Player){

			if (commandLabel.equalsIgnoreCase("simplecalculator") || commandLabel.equalsIgnoreCase("simplecalc")){
				sender.sendMessage(ChatColor.GRAY + "SimpleCalculator");
				sender.sendMessage(ChatColor.GRAY + "Current Version: " + ChatColor.GREEN + this.getDescription().getVersion());
				sender.sendMessage(ChatColor.GRAY + "Author: " + ChatColor.GREEN + this.getDescription().getAuthors());
				sender.sendMessage(ChatColor.GRAY + "Website: " + ChatColor.GREEN + this.getDescription().getWebsite());
			}
			// Same sequence as the console branch, with red error lines and colored help text.
			if (commandLabel.equalsIgnoreCase("calc")){
				if (args.length > 3){
					sender.sendMessage(ChatColor.RED + "Too many arguments!");
					sender.sendMessage(ChatColor.RED + "Usage: /calc <Number 1> <Method> <Number 2>");
					sender.sendMessage(ChatColor.RED + "If you need help, type /calc help.");
				}
				else if (args.length < 1){
					sender.sendMessage(ChatColor.RED + "Too little arguments!");
					sender.sendMessage(ChatColor.RED + "Usage: /calc <Number 1> <Method> <Number 2>");
					sender.sendMessage(ChatColor.RED + "If you need help, type /calc help.");
				}
				else if (args.length == 2){
					sender.sendMessage(ChatColor.RED + "Too little arguments!");
					sender.sendMessage(ChatColor.RED + "Usage: /calc <Number 1> <Method> <Number 2>");
					sender.sendMessage(ChatColor.RED + "If you need help, type /calc help.");
				}
				else if (args.length == 3 && isInteger(args[0]) && isInteger(args[2])){
					if (args[1].equals("*")){
						float num1 = Float.valueOf(args[0]).floatValue();
						float num2 = Float.valueOf(args[2]).floatValue();
						float answ = num1 * num2;
						sender.sendMessage(ChatColor.GREEN + "Your answer is: " + ChatColor.GRAY + num1 + " " + " * " + " " + num2 + " = " + answ);
					}
					else if (args[1].equals("/")){
						float num1 = Float.valueOf(args[0]).floatValue();
						float num2 = Float.valueOf(args[2]).floatValue();
						float answ = num1 / num2;
						sender.sendMessage(ChatColor.GREEN + "Your answer is: " + ChatColor.GRAY + num1 + " " + " / " + " " + num2 + " = " + answ);
					}
					else if (args[1].equals("+")){
						float num1 = Float.valueOf(args[0]).floatValue();
						float num2 = Float.valueOf(args[2]).floatValue();
						float answ = num1 + num2;
						sender.sendMessage(ChatColor.GREEN + "Your answer is: " + ChatColor.GRAY + num1 + " " + " + " + " " + num2 + " = " + answ);
					}
					else if (args[1].equals("-")){
						float num1 = Float.valueOf(args[0]).floatValue();
						float num2 = Float.valueOf(args[2]).floatValue();
						float answ = num1 - num2;
						sender.sendMessage(ChatColor.GREEN + "Your answer is: " + ChatColor.GRAY + num1 + " " + " - " + " " + num2 + " = " + answ);
					}
					else if (!args[1].equals("*") || !args[1].equals("*") || !args[1].equals("+") || !args[1].equals("-")){
						sender.sendMessage(ChatColor.RED + args[1] + " is not a known method.");
						sender.sendMessage(ChatColor.RED + "Usage: /calc <Number 1> <Method> <Number 2>");
						sender.sendMessage(ChatColor.RED + "If you need help, type /calc help.");
					}
				}
				else if (args.length == 1 && args[0].equals("help")){
					sender.sendMessage(ChatColor.DARK_GRAY + "---------------- " + ChatColor.GREEN + "Simple Calculator Help" + ChatColor.DARK_GRAY + " ----------------");
					sender.sendMessage(ChatColor.YELLOW + "  To make a calculation, Type your sum as like the following:");
					sender.sendMessage(ChatColor.GRAY + "    /calc 2 + 2");
					sender.sendMessage(ChatColor.YELLOW + "  SimpleCalculator will do the sum and output something like this:");
					sender.sendMessage(ChatColor.GRAY + "    Your answer is: 2 + 2 = 4");
					sender.sendMessage("");
					sender.sendMessage(ChatColor.YELLOW + "  Methods are as the following: ");
					sender.sendMessage(ChatColor.GOLD + "    1) " + ChatColor.GREEN + "+" + ChatColor.GOLD + " for Addition");
					sender.sendMessage(ChatColor.GOLD + "    2) " + ChatColor.GREEN + "-" + ChatColor.GOLD + " for Subtraction");
					sender.sendMessage(ChatColor.GOLD + "    3) " + ChatColor.GREEN + "*" + ChatColor.GOLD +" for Multiplication");
					sender.sendMessage(ChatColor.GOLD + "    4) " + ChatColor.GREEN + "/" + ChatColor.GOLD +" for Division");
				}
				else if (args.length > 0 && !args[0].equals("help")){
					sender.sendMessage(ChatColor.RED + (args.length == 3 && isInteger(args[0]) ? args[2] : args[0]) + " is unknown.");
					sender.sendMessage(ChatColor.RED + "Usage 1: /calc help");
					sender.sendMessage(ChatColor.RED + "Usage 2: /calc <Number 1> <Method> <Number 2>");
					sender.sendMessage(ChatColor.RED + "If you need help, type /calc help.");
				}
			}
			// Returning true keeps Bukkit from sending the command's usage text from the plugin
			// description after these messages.
			return true;
		}
		// Console commands, and senders of any other type, also return true.
		return true;
	}
}
