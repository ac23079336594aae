// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public class Player {
	private final String name;
	private final UUID id;
	private Location location;
	private final Set<UUID> hidden = new HashSet<>();

	public Player(String name, Location location) {
		this.name = name;
		this.id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
		this.location = location.clone();
	}

	public String getName() { return name; }

	public UUID getUniqueId() { return id; }

	public World getWorld() { return location.getWorld(); }

	public Location getLocation() { return location.clone(); }

	public void teleport(Location to) { location = to.clone(); }

	/**
	 * The plugin is ignored, so one show undoes any hides; Bukkit tracks hides per plug-in.
	 */
	public void hidePlayer(Plugin plugin, Player player) { hidden.add(player.getUniqueId()); }

	public void showPlayer(Plugin plugin, Player player) { hidden.remove(player.getUniqueId()); }

	public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }
}
