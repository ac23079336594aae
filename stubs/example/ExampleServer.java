// Stand-in for a game server: plays the server's part for the plug-in, no more. It loads the class
// that plugin.yml names, then carries out one action a line from standard input (see example.txt).
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.StringJoiner;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import me.flail.hideinbush.HideInBush;

public class ExampleServer {
	public final Server server = new Server();
	public final JavaPlugin plugin;

	public ExampleServer() throws ReflectiveOperationException {
		Bukkit.setServer(server);
		server.getWorlds().add(new World("world"));
		server.getWorlds().add(new World("world_nether"));
		Map<String, Object> description = new Yaml().load(ExampleServer.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"));
		plugin.onLoad();
		plugin.onEnable();
	}

	public void run(String action) {
		String[] word = action.trim().split("\\s+");
		Player player = server.getPlayer(word.length > 1 ? word[1] : "");
		switch (word[0]) {
		case "grass":
			Location grass = at(server.getWorld(word[1]), word, 2);
			grass.getBlock().setType(Material.TALL_GRASS);
			grass.add(0, 1, 0).getBlock().setType(Material.TALL_GRASS);
			break;
		case "join":
			player = new Player(word[1], at(server.getWorld(word[2]), word, 3));
			server.getOnlinePlayers().add(player);
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			break;
		case "move":
			Location from = player.getLocation();
			player.teleport(at(player.getWorld(), word, 2));
			PlayerMoveEvent move = new PlayerMoveEvent(player);
			server.getPluginManager().callEvent(move);
			if (move.isCancelled()) { player.teleport(from); }
			break;
		case "world":
			player.teleport(at(server.getWorld(word[2]), word, 3));
			server.getPluginManager().callEvent(new PlayerChangedWorldEvent(player));
			break;
		case "quit":
			server.getPluginManager().callEvent(new PlayerQuitEvent(player));
			server.getOnlinePlayers().remove(player);
			break;
		case "kick":
			// Only PlayerKickEvent is called; on a Bukkit server a kicked player also triggers
			// PlayerQuitEvent as it leaves.
			server.getPluginManager().callEvent(new PlayerKickEvent(player));
			server.getOnlinePlayers().remove(player);
			break;
		case "reload":
			((HideInBush) plugin).reload();
			break;
		case "stop":
			// Only onDisable runs; a Bukkit server disabling a plug-in also unregisters its event
			// handlers.
			plugin.onDisable();
			break;
		default:
			throw new IllegalArgumentException("Unknown action: " + action);
		}
	}

	private static Location at(World world, String[] word, int first) {
		return new Location(world, Double.parseDouble(word[first]), Double.parseDouble(word[first + 1]),
				Double.parseDouble(word[first + 2]));
	}

	/**
	 * Prints, for each online player, the players it cannot see.
	 */
	public void print() {
		boolean hidden = false;
		for (Player player : server.getOnlinePlayers()) {
			StringJoiner unseen = new StringJoiner(", ", player.getName() + " can't see: ", "").setEmptyValue("");
			for (Player other : server.getOnlinePlayers()) {
				if (other != player && !player.canSee(other)) { unseen.add(other.getName()); }
			}
			if (unseen.length() > 0) { System.out.println("  " + unseen); hidden = true; }
		}
		if (!hidden) { System.out.println("  everyone sees everyone"); }
	}

	public static void main(String[] args) throws Exception {
		ExampleServer example = new ExampleServer();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String action = in.readLine(); ; action = in.readLine()) {
			if (action == null) { action = "stop"; }
			if (action.trim().isEmpty() || action.startsWith("#")) { continue; }
			System.out.println("> " + action);
			example.run(action);
			example.print();
			if (action.trim().equals("stop")) { return; }
		}
	}
}
