/*
 * Grants a course's rewards to a player, either all of them at once or one picked by number
 * through Input. grant turns the material name into an item stack, adds it to the inventory and
 * reports it.
 */
package org.Richee.Maps;

import java.util.List;

import org.BrateDex.Core.Core;
import org.BrateDex.Core.Input;
import org.BrateDex.Core.Resource.Parkour;
import org.BrateDex.Core.Resource.Reward;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RewardSelect {

	public static void all(Player p, Parkour course) {
		for(Reward r : course.getRew()) {
			grant(p, r);
		}
	}

	// The player picks one reward by its number in chat; it is granted on the server's thread.
	public static void choose(final Player p, Parkour course) {
		final List<Reward> rew = course.getRew();
		String question = "Choose your reward:";
		for(int i = 0; i < rew.size(); i++) {
			// For example, two rewards give "Choose your reward: 1) 1 DIAMOND 2) 3 GOLD_INGOT".
			question += " " + (i + 1) + ") " + rew.get(i).amount + " " + rew.get(i).material;
		}
		Input.ask(p, question, new Runnable() {
			public void run() {
				// Removed so the answer isn't reused. Text that is not a number leaves null, and 0
				// or a number above the count is ignored as well.
				final Integer i = Input.decision.remove(p);
				if(i != null && i > 0 && i <= rew.size()) {
					Bukkit.getScheduler().scheduleSyncDelayedTask(Core.core, new Runnable() {
						public void run() {
							grant(p, rew.get(i - 1));
						}
					}, 0);
				}
			}
		});
	}

	public static void grant(Player p, Reward r) {
		p.getInventory().addItem(new ItemStack(Material.getMaterial(r.material), r.amount));
		p.sendMessage(Core.prefix + "You received " + r.amount + " " + r.material + ".");
	}
}
