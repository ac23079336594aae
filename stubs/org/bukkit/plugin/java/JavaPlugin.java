// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private static final Map<Class<?>, JavaPlugin> loaded = new HashMap<>();
	private File dataFolder;

	/**
	 * Called by the server once it has created the plug-in named in plugin.yml.
	 */
	public final void init(String name) {
		dataFolder = new File("plugins", name);
		loaded.put(getClass(), this);
	}

	/**
	 * An unregistered class gives null in this stub, unlike Bukkit, which throws.
	 */
	public static <T extends JavaPlugin> T getPlugin(Class<T> type) { return type.cast(loaded.get(type)); }

	public Server getServer() { return Bukkit.getServer(); }

	public File getDataFolder() { return dataFolder; }

	public void onLoad() {}

	public void onEnable() {}

	public void onDisable() {}
}
