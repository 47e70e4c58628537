// Stand-in for the game server's Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;

// The block's own state, the same each time: update has nothing left to write.
public class BlockState {
	private final Block block;

	BlockState(Block block) { this.block = block; }

	public Location getLocation() { return block.getLocation(); }
	public boolean update() { return true; }
	public boolean update(boolean force) { return true; }
}
