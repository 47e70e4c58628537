// Stand-in for the game server's Bukkit API.
package org.bukkit.block;

public enum BlockFace {
	DOWN(0, -1, 0);

	final int x, y, z;

	BlockFace(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
