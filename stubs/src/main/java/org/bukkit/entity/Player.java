// Stand-in for the game server's Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * getTargetBlock ignores line of sight and the transparent set, always giving the block max steps
 * along +x, while Bukkit traces the look direction; setWalkSpeed also skips Bukkit's check, which
 * throws for speeds outside -1 to 1.
 */
public class Player extends Entity implements CommandSender {
	public final List<String> messages = new ArrayList<String>();
	public Inventory shown;
	private final String name;
	private final List<String> permissions;
	private final Inventory inventory = new Inventory("Inventory");
	private final HashMap<PotionEffectType,PotionEffect> effects = new HashMap<PotionEffectType,PotionEffect>();
	private Vector velocity = new Vector(0, 0, 0);
	private float walkSpeed = 0.2F;

	public Player(String name, Location at, String... permissions) {
		super(at);
		this.name = name;
		this.permissions = Arrays.asList(permissions);
		Bukkit.players.put(name, this);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}

	public String getName() { return name; }
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public boolean teleport(Location to) { location = to.clone(); return true; }
	public Vector getVelocity() { return velocity.clone(); }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }
	public void setWalkSpeed(float speed) { walkSpeed = speed; }
	public boolean addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); return true; }
	public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
	public Inventory getInventory() { return inventory; }
	public void openInventory(Inventory inventory) { shown = inventory; }
	public Block getTargetBlock(HashSet<Byte> transparent, int max) { return getLocation().add(max, 0, 0).getBlock(); }
}
