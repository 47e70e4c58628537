/*
 * Deletes a parkour course once its player confirms in chat: start records the name in
 * CourseSelect.selected and registers a question with Input, whose chat handler stores the typed
 * number and runs the callback, which moves to the server thread, deletes the course file only on
 * 1, then clears both maps through delete.
 */
package org.BrateDex.Commands;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.BrateDex.Core.Core;
import org.BrateDex.Core.Input;
import org.BrateDex.Core.Resource.Parkour;
import org.Richee.Maps.CourseSelect;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Remove {

	public static void start(final Player player, String name) {
		CourseSelect.selected.put(player, name);
		// Runs after the answer and hands the deletion to the server's thread.
		Input.ask(player, "Delete " + name + "? Type 1 to delete it, any other number to cancel.", new Runnable() {
			public void run() {
				Bukkit.getScheduler().callSyncMethod(Core.core, new Callable<Void>() {
					@Override
					public Void call() {
						// A reply that was not a number leaves no decision, so nothing is deleted
						// and the selection stays in place.
						if (!Input.decision.containsKey(player)) {
							return null;
						}
						if (Input.decision.get(player) == 1) {
							try {
								Parkour course = Parkour.getByName(CourseSelect.selected.get(player));
								File f = new File(course.getPath());
								// Truncate the course file before removing it
								new FileOutputStream(f).close();
								f.delete();
								Core.eve.enable();
								player.sendMessage(Core.prefix + CourseSelect.selected.get(player) + " deleted.");
							} catch (Exception e) {
								e.printStackTrace();
								player.sendMessage(Core.prefix + e);
							}
						}
						// Reached for any number, so a cancelling answer clears the entries too.
						Remove.delete(player);
						return null;
					}
				});
			}
		});
	}

	public static void delete(Player p) {
		CourseSelect.selected.remove(p);
		Input.decision.remove(p);
	}
}
