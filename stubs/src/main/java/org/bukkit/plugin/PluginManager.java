// Stand-in for the game server's Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Runs handlers in registration order, with no priorities and no ignoreCancelled, and finds only
 * public methods; Bukkit also picks up declared ones.
 */
public class PluginManager {
	private final LinkedHashMap<Listener,Plugin> listeners = new LinkedHashMap<Listener,Plugin>();

	public void registerEvents(Listener listener, Plugin plugin) { listeners.put(listener, plugin); }

	public void callEvent(Event event) {
		for(Listener l : new ArrayList<Listener>(listeners.keySet())) {
			for(Method m : l.getClass().getMethods()) {
				if(m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
					try {
						m.setAccessible(true);
						m.invoke(l, event);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// As on a server, the plug-in's listeners and tasks go with it.
	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
		listeners.values().removeAll(Collections.singleton(plugin));
		Bukkit.getScheduler().cancelTasks(plugin);
	}
}
