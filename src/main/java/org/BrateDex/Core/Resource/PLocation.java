/*
 * Keeps a block position as a world name and whole-block coordinates, so it can be serialised
 * inside a course. getLocation rebuilds a Location through the world found by that name, so the
 * world must be loaded when it is called.
 */
package org.BrateDex.Core.Resource;

import java.io.Serializable;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class PLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String world;
	private final int x, y, z;

	public PLocation(Location loc) {
		world = loc.getWorld().getName();
		x = loc.getBlockX();
		y = loc.getBlockY();
		z = loc.getBlockZ();
	}

	public Location getLocation() { return new Location(Bukkit.getWorld(world), x, y, z); }
	public int getBlockX() { return x; }
	public int getBlockY() { return y; }
	public int getBlockZ() { return z; }

	@Override
	public boolean equals(Object o) {
		if(o instanceof PLocation == false)
			return false;
		PLocation l = (PLocation) o;
		return world.equals(l.world) && x == l.x && y == l.y && z == l.z;
	}
}
