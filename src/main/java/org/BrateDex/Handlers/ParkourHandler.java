package org.BrateDex.Handlers;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class ParkourHandler {

	// Start and finish times in epoch milliseconds; timeout marks a frozen player.
	public static HashMap<Player,Long> started = new HashMap<Player,Long>(), finished = new HashMap<Player,Long>();
	public static HashMap<Player,Boolean> timeout = new HashMap<Player,Boolean>();
}
