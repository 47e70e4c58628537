// Stand-in for the game server's Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

public class World {
	private final String name;
	private final HashMap<String,Block> blocks = new HashMap<String,Block>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
		Bukkit.worlds.put(name, this);
	}

	public String getName() { return name; }
	public List<Entity> getEntities() { return entities; }

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		if(blocks.containsKey(key) == false)
			blocks.put(key, new Block(this, x, y, z));
		return blocks.get(key);
	}

	/**
	 * Always spawns a Firework, whatever the type, unlike Bukkit, which spawns the requested type.
	 */
	public Entity spawnEntity(Location loc, EntityType type) {
		Firework f = new Firework(loc);
		entities.add(f);
		return f;
	}
}
