package org.Richee.Maps.Setup;

import org.BrateDex.Core.Resource.Parkour;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MainMenu {

	// The course's setup menu: an inventory titled with its name.
	public static void gui(Player p, Parkour course) {
		p.openInventory(Bukkit.createInventory(p, 9, course.getName()));
	}
}
