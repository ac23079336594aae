// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Called after the server has moved the player; a cancelled move is undone by the server.
 */
public class PlayerMoveEvent extends PlayerEvent {
	private boolean cancelled;

	public PlayerMoveEvent(Player player) { super(player); }

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
