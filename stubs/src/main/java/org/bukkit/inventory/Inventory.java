// Stand-in for the game server's Bukkit API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * addItem only appends, with no stack merging and no slot limit, unlike Bukkit's fixed-size
 * inventory.
 */
public class Inventory {
	private final String title;
	private final List<ItemStack> items = new ArrayList<ItemStack>();

	public Inventory(String title) { this.title = title; }

	public String getTitle() { return title; }
	public ItemStack[] getContents() { return items.toArray(new ItemStack[0]); }
	public void addItem(ItemStack... add) { items.addAll(Arrays.asList(add)); }

	public void setContents(ItemStack[] contents) {
		items.clear();
		addItem(contents);
	}
}
