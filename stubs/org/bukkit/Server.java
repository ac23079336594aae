// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	private final List<World> worlds = new ArrayList<>();
	private final List<Player> onlinePlayers = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Logger logger = Logger.getLogger("Server");

	public List<World> getWorlds() { return worlds; }

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) { return world; }
		}
		return null;
	}

	/**
	 * Gives the live list that ExampleServer changes; Bukkit gives a read-only collection.
	 */
	public List<Player> getOnlinePlayers() { return onlinePlayers; }

	public Player getPlayer(UUID id) {
		for (Player player : onlinePlayers) {
			if (player.getUniqueId().equals(id)) { return player; }
		}
		return null;
	}

	public Player getPlayer(String name) {
		for (Player player : onlinePlayers) {
			if (player.getName().equals(name)) { return player; }
		}
		return null;
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public Logger getLogger() { return logger; }
}
