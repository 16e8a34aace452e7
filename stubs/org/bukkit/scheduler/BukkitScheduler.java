// Stand-in for the Bukkit server: counts ticks; tasks run only when the host advances them.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int nextId = 1;

	private static final class Task {
		final int id;
		final Runnable runnable;
		final long period;
		long due;

		Task(int id, Runnable runnable, long due, long period) {
			this.id = id;
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
		return schedule(task, 0, 0);
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	public int runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	/** A delay below one tick runs on the next tick */
	private int schedule(Runnable runnable, long delay, long period) {
		// The plugin argument is never checked; Bukkit refuses a null or disabled plugin.
		tasks.add(new Task(nextId, runnable, currentTick + Math.max(1, delay), period));
		return nextId++;
	}

	/** One tick passes: the tasks due run, the earliest due first, then in the order scheduled */
	public void tick() {
		currentTick++;
		List<Task> due = new ArrayList<Task>();
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			Task t = it.next();
			if (t.due <= currentTick) {
				due.add(t);
				if (t.period <= 0)
					it.remove();
			}
		}
		due.sort((a, b) -> a.due != b.due ? Long.compare(a.due, b.due) : Integer.compare(a.id, b.id));
		for (Task t : due) {
			t.due = currentTick + t.period;
			try {
				t.runnable.run();
			} catch (RuntimeException e) {
				Bukkit.getLogger().log(Level.WARNING, "Task #" + t.id + " generated an exception: " + e);
			}
		}
	}
}
