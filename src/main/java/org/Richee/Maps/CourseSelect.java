package org.Richee.Maps;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class CourseSelect {

	// The course each player has selected, by name.
	public static HashMap<Player,String> selected = new HashMap<Player,String>();
}
