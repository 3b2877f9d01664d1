// Bukkit API stand-in (see the README).
package org.bukkit;

public enum ChatColor {
	/**
	 * Only five of Bukkit's codes are defined here.
	 */
	GOLD('6'), GRAY('7'), DARK_GRAY('8'), RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
