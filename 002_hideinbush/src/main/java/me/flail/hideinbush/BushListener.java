package me.flail.hideinbush;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class BushListener implements Listener {
	public HideInBush plugin = (HideInBush) JavaPlugin.getPlugin(HideInBush.class);
	
	/**
	 * MONITOR runs last, so handlers only observe the final outcome of the event.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onlinePlayerHandle(PlayerJoinEvent event) {
		// The per-world UUID sets are rebuilt on every join, quit, kick and world change so onMove
		// reads current membership.
		plugin.updatePlayers();
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void offlinePlayerHandle(PlayerQuitEvent event) {
		plugin.updatePlayers();
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void kickedPlayerHandle(PlayerKickEvent event) {
		plugin.updatePlayers();
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void worldChange(PlayerChangedWorldEvent event) {
		plugin.updatePlayers();
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onMove(PlayerMoveEvent event) {
		if (event.isCancelled()) { return; }
		User target = new User(event.getPlayer());
		// Movement in a disabled world changes nothing, which also matters because disabled worlds
		// have no entry in plugin.players.
		if (plugin.disabledWorlds.contains(target.getPlayer().getWorld().getName())) { return; }
		
		// Players in a bush see each other and are hidden from players outside one.
		UUID[] players = plugin.players.get(target.getPlayer().getWorld().getName()).toArray(new UUID[0]);
		// Only pairs involving the moving player are updated, so the other side of each pair is
		// adjusted from here rather than waiting for the subject to move.
		if (target.isInBush()) {
			for (UUID uuid : players) {
				User subject = new User(uuid);
				if (subject.isInBush()) {
					target.getPlayer().showPlayer(plugin, subject.getPlayer());
				} else {
					// A bushed mover is hidden from every player outside a bush, including itself
					// when it appears in the list.
					subject.getPlayer().hidePlayer(plugin, target.getPlayer());
				}
			}
		} else {
			for (UUID uuid : players) {
				User subject = new User(uuid);
				if (subject.isInBush()) {
					// An unbushed mover loses sight of anyone in a bush, and outside players see
					// it again.
					target.getPlayer().hidePlayer(plugin, subject.getPlayer());
				} else {
					subject.getPlayer().showPlayer(plugin, target.getPlayer());
				}
			}
		}
	}
	
}
