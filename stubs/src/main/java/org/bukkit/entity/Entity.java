// Stand-in for the game server's Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	protected Location location;

	public Entity(Location location) { this.location = location.clone(); }

	public Location getLocation() { return location.clone(); }
}
