package me.flail.hideinbush;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class User {
	private UUID uuid;
	
	public User(Player player) {
		this.uuid = player.getUniqueId();
	}
	
	public User(UUID uuid) {
		this.uuid = uuid;
	}
	
	public Player getPlayer() {
		return Bukkit.getPlayer(this.uuid);
	}
	
	
	/**
	 * True only while Bukkit can find a player for this UUID.
	 */
	public boolean isOnline() {
		if (Bukkit.getPlayer(this.uuid) != null) {
			return true;
		}
		return false;
	}
	/**
	 * Checks the block at the player's feet and the block above it for tall grass.
	 *  
	 * @return True if the last checked block is tall grass, false if offline
	 */
	public boolean isInBush() {
		if (this.isOnline()) {
			Set<Location> playerBlocks = new HashSet<Location>();
			playerBlocks.add(this.getPlayer().getLocation());
			// Moved one block up from the feet, e.g. feet at y=64 checks y=65.
			playerBlocks.add(this.getPlayer().getLocation().add(0, 1, 0));
			boolean isInBush = false;
			// A later block overwrites the result of an earlier one, and a HashSet has no order,
			// so either the feet block or the head block may decide the answer.
			for (Location loc : playerBlocks) {
				Block block = loc.getBlock();
				if (block.getType().equals(Material.TALL_GRASS)) {
					isInBush = true;
				} else { isInBush = false; }
			}
			return isInBush;
		}
		return false;
	}
}
