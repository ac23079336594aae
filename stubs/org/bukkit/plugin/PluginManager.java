// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Entry<Method, Listener>> handlers = new ArrayList<>();
	private final Map<Listener, Plugin> owners = new HashMap<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		owners.put(listener, plugin);
		// Parameters go unchecked here, while Bukkit rejects a handler not taking exactly one
		// Event.
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				method.setAccessible(true);
				handlers.add(new SimpleEntry<>(method, listener));
			}
		}
		// A stable sort: handlers of one priority keep the order they were registered in.
		handlers.sort(Comparator.comparing(PluginManager::priority));
	}

	/**
	 * Drops every handler of the plug-in's listeners; HandlerList.unregisterAll comes here.
	 */
	public void unregisterAll(Plugin plugin) {
		handlers.removeIf(handler -> owners.get(handler.getValue()) == plugin);
		owners.values().removeIf(owner -> owner == plugin);
	}

	/**
	 * Hands the event to each handler that takes its type, by priority, cancelled or not; a
	 * handler's exception is logged and the rest still run.
	 */
	public void callEvent(Event event) {
		for (Entry<Method, Listener> handler : handlers) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (ReflectiveOperationException e) {
					Bukkit.getLogger().log(Level.SEVERE, "Event handler failed: " + handler.getKey(), e);
				}
			}
		}
	}

	private static EventPriority priority(Entry<Method, Listener> handler) {
		return handler.getKey().getAnnotation(EventHandler.class).priority();
	}
}
