/* Stand-in for Bukkit's BukkitTask: a scheduled task, known by its id. */
package org.bukkit.scheduler;

public class BukkitTask {

    private final int taskId;

    public BukkitTask(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }
}
