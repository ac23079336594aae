// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }

	public static void setServer(Server running) { server = running; }

	public static Player getPlayer(UUID id) { return server.getPlayer(id); }

	public static Logger getLogger() { return server.getLogger(); }
}
