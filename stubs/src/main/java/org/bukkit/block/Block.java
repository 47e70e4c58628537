// Stand-in for the game server's Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	private BlockState state;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public byte getData() { return data; }
	public void setData(byte data) { this.data = data; }
	public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.x, y + face.y, z + face.z); }
	public Location getLocation() { return new Location(world, x, y, z); }

	/**
	 * Returns one cached state per block, unlike Bukkit's fresh snapshot each call, so lines set
	 * on a Sign persist without update().
	 */
	public BlockState getState() {
		boolean sign = type == Material.SIGN_POST || type == Material.WALL_SIGN;
		if(state == null || state instanceof Sign != sign)
			state = sign ? new Sign(this) : new BlockState(this);
		return state;
	}
}
