package me.flail.hideinbush.utilities;

import org.bukkit.Bukkit;

public class Logger {
	
	/**
	 * Writes the line to the server's console log.
	 */
	public void console(String line) {
		// Always logs at INFO level, whatever the line says.
		Bukkit.getLogger().info(line);
	}
}
