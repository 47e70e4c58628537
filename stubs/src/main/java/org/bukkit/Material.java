// Stand-in for the game server's Bukkit API.
package org.bukkit;

public enum Material {
	AIR, STONE, DIAMOND, GOLD_INGOT, SIGN_POST, WALL_SIGN, SPONGE, STATIONARY_LAVA, WOOL, SOUL_SAND, SLIME_BLOCK, ICE, VINE;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch(Exception e) {
			return null;
		}
	}
}
