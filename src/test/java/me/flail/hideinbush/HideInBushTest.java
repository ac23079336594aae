/*
 * Tests check visibility with canSee and read the Settings.yml the plug-in writes. start builds a
 * fresh server with its players, then runs the test's own actions. cleanUp deletes the plugins
 * folder after each test, and it is also called mid-test so that a second start begins with no
 * settings. disable writes settings before start or reload so that the plug-in reads them.
 */
package me.flail.hideinbush;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import example.ExampleServer;

/**
 * Each test starts the plug-in on the example server and drives it with the server's own steps:
 * grass two blocks high at 0 64 0 and 5 64 5 in "world", alice, bob and carol outside it.
 */
class HideInBushTest {
	/**
	 * Must match the data folder plugins/<name> that JavaPlugin.init builds from plugin.yml's
	 * name, resolved against the working directory.
	 */
	private static final Path SETTINGS = Paths.get("plugins", "HideInBush", "Settings.yml");
	private ExampleServer example;
	
	/**
	 * Each call makes a new server, and Bukkit's static server and the JavaPlugin lookup now point
	 * at it.
	 */
	private void start(String... actions) throws Exception {
		example = new ExampleServer();
		run("grass world 0 64 0", "grass world 5 64 5", "join alice world 10 64 10", "join bob world 20 64 20",
				"join carol world 30 64 30");
		run(actions);
	}
	
	private void run(String... actions) {
		for (String action : actions) {
			example.run(action);
		}
	}
	
	private boolean sees(String viewer, String seen) {
		return example.server.getPlayer(viewer).canSee(example.server.getPlayer(seen));
	}
	
	private static void disable(String world) throws IOException {
		Files.createDirectories(SETTINGS.getParent());
		// Replaces the whole file with a one-world DisabledWorlds list.
		Files.write(SETTINGS, ("DisabledWorlds:\n- " + world + "\n").getBytes(StandardCharsets.UTF_8));
	}
	
	private static String settings() throws IOException {
		return new String(Files.readAllBytes(SETTINGS), StandardCharsets.UTF_8);
	}
	
	@AfterEach
	void cleanUp() throws IOException {
		if (Files.exists(Paths.get("plugins"))) {
			try (Stream<Path> files = Files.walk(Paths.get("plugins"))) {
				// Reverse order puts children before their folders, so each folder is empty when
				// it is deleted.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}
	
	@Test
	void enablingWritesSettingsAndKeepsDisabledWorlds() throws Exception {
		start();
		assertTrue(settings().contains("HideInBush v1.1"));
		assertTrue(settings().contains("DisabledWorlds: []"));
		
		// The second start must rewrite the file while keeping the DisabledWorlds list written
		// just before it.
		cleanUp();
		disable("world");
		start("move alice 0 64 0");
		assertTrue(settings().contains("HideInBush v1.1"));
		assertTrue(settings().contains("- world\n"));
		assertTrue(sees("bob", "alice"));
	}
	
	@Test
	void grassHidesFromPlayersOutsideAndBushesSeeEachOther() throws Exception {
		start("move alice 0 64 0", "move carol 5 64 5");
		assertFalse(sees("bob", "alice"));
		assertFalse(sees("bob", "carol"));
		assertTrue(sees("alice", "carol"));
		assertTrue(sees("carol", "alice"));
	}
	
	@Test
	void leavingGrassShowsMoverAndHidesBushesFromIt() throws Exception {
		start("move alice 0 64 0", "move carol 5 64 5", "move alice 11 64 11");
		assertTrue(sees("bob", "alice"));
		assertTrue(sees("carol", "alice"));
		assertFalse(sees("alice", "carol"));
	}
	
	@Test
	void moveCancelledAtLowestChangesNothing() throws Exception {
		start();
		// LOWEST runs before the plug-in's handlers even though this is registered later; the
		// server then puts alice back at 10 64 10.
		example.server.getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.LOWEST)
			public void cancel(PlayerMoveEvent event) {
				event.setCancelled(true);
			}
		}, example.plugin);
		run("move alice 0 64 0");
		assertTrue(sees("bob", "alice"));
	}
	
	@Test
	void hidingStillWorksAfterQuitAndKick() throws Exception {
		// The gone player (alice, then bob) comes first in the world's set of ids, before the others.
		start("join dave world 40 64 40", "quit alice", "move carol 0 64 0");
		assertFalse(sees("bob", "carol"));
		assertFalse(sees("dave", "carol"));
		
		run("kick bob", "move carol 11 64 11");
		assertTrue(sees("dave", "carol"));
		run("move carol 0 64 0");
		assertFalse(sees("dave", "carol"));
	}
	
	@Test
	void changeOfWorldShowsBushPlayerInDisabledWorld() throws Exception {
		disable("world_nether");
		// alice hides in grass in world, then both go to the disabled world_nether, where changing
		// world must show her.
		start("grass world_nether 0 64 0", "move alice 0 64 0", "world bob world_nether 2 64 2",
				"world alice world_nether 0 64 0");
		assertTrue(sees("bob", "alice"));
	}
	
	@Test
	void disableShowsEveryoneAndReloadReadsSettingsAgain() throws Exception {
		// onDisable must show alice again, even to bob in another world.
		start("move alice 0 64 0", "world bob world_nether 2 64 2", "stop");
		assertTrue(sees("bob", "alice"));
		assertTrue(sees("carol", "alice"));
		
		cleanUp();
		// After reload reads the disabled world, alice in world's grass stays seen, while dave in
		// world_nether's grass hides from erin.
		start("grass world_nether 0 64 0", "join dave world_nether 9 64 9", "join erin world_nether 8 64 8");
		disable("world");
		run("reload", "move alice 0 64 0", "move dave 0 64 0");
		assertTrue(sees("bob", "alice"));
		assertFalse(sees("erin", "dave"));
	}
	
	@Test
	void playerNotOnlineIsNotInBush() throws Exception {
		start();
		// A random id matches no online player.
		assertFalse(new User(UUID.randomUUID()).isInBush());
	}
}
