// Stand-in for the game server's Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Gives back the stored meta object itself, while Bukkit's getFireworkMeta returns a copy.
 */
public class Firework extends Entity {
	private FireworkMeta meta = new FireworkMeta();

	public Firework(Location location) { super(location); }

	public FireworkMeta getFireworkMeta() { return meta; }
	public void setFireworkMeta(FireworkMeta meta) { this.meta = meta; }
}
