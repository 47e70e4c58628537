package org.BrateDex.Commands;

import org.BrateDex.Core.Core;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

// Runs after the answer and hands the deletion to the server's thread.
class Remove$1 implements Runnable {

	private final Player player;

	Remove$1(Player player) {
		this.player = player;
	}

	public void run() {
		Bukkit.getScheduler().callSyncMethod(Core.core, new Remove$1$1(this, player));
	}
}
