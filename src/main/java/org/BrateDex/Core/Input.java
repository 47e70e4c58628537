package org.BrateDex.Core;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

// Asks in chat: the next line's number, if it is one, goes to decision, then the waiting task runs.
public class Input implements Listener {

	public static HashMap<Player,Integer> decision = new HashMap<Player,Integer>();
	private static HashMap<Player,Runnable> waiting = new HashMap<Player,Runnable>();

	public static void ask(Player p, String question, Runnable then) {
		waiting.put(p, then);
		p.sendMessage(Core.prefix + question);
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Runnable then = waiting.remove(e.getPlayer());
		if(then == null)
			return;
		e.setCancelled(true);
		try {
			decision.put(e.getPlayer(), Integer.parseInt(e.getMessage().trim()));
		} catch(NumberFormatException ex) { }
		then.run();
	}
}
