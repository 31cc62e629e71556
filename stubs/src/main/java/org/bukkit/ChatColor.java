// Stand-in for the Bukkit API: the colour codes the plug-in uses.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		// Bukkit also lowercases the code letter; this stub does not.
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alt)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
	}
}
