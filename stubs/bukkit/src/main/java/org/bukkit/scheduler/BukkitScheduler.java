// Bukkit stand-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(JavaPlugin plugin, Runnable runnable, Future<?> future) {}

    private final List<Task> sync = new ArrayList<>(), async = new ArrayList<>();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "Async task");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Only queued; it runs when runSyncTasks is called, where Bukkit runs it on the next server
     * tick.
     */
    public synchronized void runTask(JavaPlugin plugin, Runnable task) { sync.add(new Task(plugin, task, null)); }

    public synchronized void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        // Returns nothing, where Bukkit returns a BukkitTask handle.
        async.add(new Task(plugin, task, executor.submit(task)));
    }

    public synchronized void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay) {
        async.add(new Task(plugin, task, executor.schedule(task, delay * 50, TimeUnit.MILLISECONDS)));
    }

    public synchronized void cancelTasks(JavaPlugin plugin) {
        sync.removeIf(t -> t.plugin == plugin);
        async.stream().filter(t -> t.plugin == plugin).forEach(t -> t.future.cancel(false));
        async.removeIf(t -> t.plugin == plugin);
    }

    /** Runs the sync tasks queued so far, and those that they queue. */
    public void runSyncTasks() {
        while (true) {
            Task task;
            synchronized (this) {
                if (sync.isEmpty()) return;
                task = sync.remove(0);
            }
            task.runnable.run();
        }
    }
}
