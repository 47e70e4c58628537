// Stand-in for the game server's Bukkit API.
package org.bukkit;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static final HashMap<String,World> worlds = new HashMap<String,World>();
	public static final HashMap<String,Player> players = new HashMap<String,Player>();
	private static final BukkitScheduler scheduler = new BukkitScheduler();
	private static final PluginManager manager = new PluginManager();

	public static World getWorld(String name) { return worlds.get(name); }
	public static Player getPlayer(String name) { return players.get(name); }
	public static BukkitScheduler getScheduler() { return scheduler; }
	public static PluginManager getPluginManager() { return manager; }
	/**
	 * Owner and size are ignored, unlike Bukkit, which builds an inventory of that size.
	 */
	public static Inventory createInventory(Player owner, int size, String title) { return new Inventory(title); }
}
