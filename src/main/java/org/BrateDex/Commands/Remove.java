package org.BrateDex.Commands;

import org.BrateDex.Core.Input;
import org.Richee.Maps.CourseSelect;
import org.bukkit.entity.Player;

public class Remove {

	public static void start(Player p, String course) {
		CourseSelect.selected.put(p, course);
		Input.ask(p, "Delete " + course + "? Type 1 to delete it, any other number to cancel.", new Remove$1(p));
	}

	public static void delete(Player p) {
		CourseSelect.selected.remove(p);
		Input.decision.remove(p);
	}
}
