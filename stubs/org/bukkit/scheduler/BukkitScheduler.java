/*
 * Stand-in for Bukkit's BukkitScheduler: tasks on real time, 20 ticks a second, on a thread of
 * their own. A task runs while holding the server, so it never runs inside a console line.
 */
package org.bukkit.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private static final long MILLIS_PER_TICK = 50;
    private final Server server;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Scheduler");
        t.setDaemon(true);
        return t;
    });
    private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<Integer, Future<?>>();
    private final AtomicInteger lastId = new AtomicInteger();

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    /** A task of the server's thread in Bukkit; here it runs as every task, holding the server. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        int id = lastId.incrementAndGet();
        tasks.put(id, executor.scheduleAtFixedRate(guard(task), delay * MILLIS_PER_TICK,
                period * MILLIS_PER_TICK, TimeUnit.MILLISECONDS));
        return new BukkitTask(id);
    }

    /** Runs a task once, after that many ticks. */
    public void runTaskLater(Runnable task, long delay) {
        executor.schedule(guard(task), delay * MILLIS_PER_TICK, TimeUnit.MILLISECONDS);
    }

    public void cancelTask(int taskId) {
        Future<?> task = tasks.remove(taskId);
        if (task != null) {
            task.cancel(false);
        }
    }

    public void shutdown() {
        executor.shutdownNow();
    }

    private Runnable guard(final Runnable task) {
        return () -> {
            synchronized (server) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    server.getLogger().log(Level.WARNING, "A task threw an exception", e);
                }
            }
        };
    }
}
