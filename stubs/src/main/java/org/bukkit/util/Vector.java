// Stand-in for the game server's Bukkit API.
package org.bukkit.util;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Vector clone() { return new Vector(x, y, z); }
	public Vector add(Vector v) { return set(x + v.x, y + v.y, z + v.z); }
	public Vector subtract(Vector v) { return set(x - v.x, y - v.y, z - v.z); }
	public Vector multiply(double m) { return set(x * m, y * m, z * m); }

	private Vector set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
