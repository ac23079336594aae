package me.flail.hideinbush;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.flail.hideinbush.utilities.Logger;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class HideInBush extends JavaPlugin {
	public Server server;
	
	public Logger logger;
	private Settings settings;
	
	/**
	 * Keyed by world name, and always replaced as a whole by updatePlayers.
	 */
	public Map<String, Set<UUID>> players = new HashMap<String, Set<UUID>>();
	public Set<String> disabledWorlds = new HashSet<String>();

	@Override
	public void onLoad() {
		this.server = this.getServer();
		this.logger = new Logger();
		this.settings = new Settings();
	}
	
	@Override
	public void onEnable() {
		this.settings.load();
		
		disabledWorlds.clear();
		// The list is copied into a set, so duplicate world names collapse and lookups take
		// constant time.
		disabledWorlds.addAll(this.settings.file().getList("DisabledWorlds"));
		if (disabledWorlds.size() > 0) {
			logger.console("Disabled Worlds: ");
			for (String s : disabledWorlds) {
				logger.console("  - " + s);
			}
		}
		
		this.updatePlayers();
		// Registered after updatePlayers so the first move event already finds filled sets.
		this.getServer().getPluginManager().registerEvents(new BushListener(), this);
	}
	
	/**
	 * Order matters: onLoad creates a fresh Settings object, and onEnable then reads it and
	 * registers a listener again.
	 */
	public void reload() {
		this.onDisable();
		this.onLoad();
		this.onEnable();
	}
	
	/**
	 * Worlds listed in disabledWorlds get no map entry, so lookups for them return null.
	 */
	public void updatePlayers() {
		players.clear();
		for (World world : server.getWorlds()) {
			if (disabledWorlds.contains(world.getName())) { continue; }
			players.put(world.getName(), this.pToUUID(world.getPlayers()));
		}
	}
	
	private Set<UUID> pToUUID(List<Player> players) {
		Set<UUID> uuidSet = new HashSet<>();
		for (Player p : players) {
			uuidSet.add(p.getUniqueId());
		}
		return uuidSet;
	}
}
