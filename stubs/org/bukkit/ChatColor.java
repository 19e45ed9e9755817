// Stand-in for the Bukkit API (not on Maven Central): the colours the plug-in sends.
package org.bukkit;

public enum ChatColor {
	DARK_GRAY('8'), GRAY('7'), GREEN('a'), YELLOW('e'), GOLD('6'), RED('c');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	@Override
	public String toString(){
		return "\u00A7" + code;
	}
}
