// Stand-in for the game server's Bukkit API.
package org.bukkit.plugin;

public interface Plugin {
	void onDisable();
}
