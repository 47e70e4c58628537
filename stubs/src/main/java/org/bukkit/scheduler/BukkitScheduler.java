// Stand-in for the game server's Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.bukkit.plugin.Plugin;

/**
 * Time moves only when tick() is called, one tick per call, and due tasks run on the caller's
 * thread, unlike Bukkit, whose own server loop drives the scheduler.
 */
public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long now;
	private int ids;

	private class Task {
		final int id = ++ids;
		Plugin plugin;
		Runnable run;
		long due, period;
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period) {
		Task t = new Task();
		t.plugin = plugin;
		t.run = run;
		t.due = now + Math.max(delay, 1);
		t.period = period;
		tasks.add(t);
		return t.id;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable run, long delay) {
		return scheduleSyncRepeatingTask(plugin, run, delay, 0);
	}

	public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> call) {
		FutureTask<T> f = new FutureTask<T>(call);
		scheduleSyncDelayedTask(plugin, f, 0);
		return f;
	}

	public void cancelTask(int id) { cancel(id, null); }
	public void cancelTasks(Plugin plugin) { cancel(0, plugin); }

	private void cancel(int id, Plugin plugin) {
		for(Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			Task t = it.next();
			if(t.id == id || t.plugin == plugin)
				it.remove();
		}
	}

	// One game tick: runs the tasks that are due, in the order they were scheduled.
	public void tick() {
		now++;
		for(Task t : new ArrayList<Task>(tasks)) {
			if(t.due > now || tasks.contains(t) == false)
				continue;
			if(t.period > 0)
				t.due += t.period;
			else
				tasks.remove(t);
			try {
				t.run.run();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
