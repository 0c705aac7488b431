/*
 * Shared singleton that runs each ScheduledTask once, after the delay and unit the task reports,
 * on a single scheduler thread, so tasks run one at a time.
 */
package app.ui;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class TaskScheduler {

    private final static TaskScheduler INSTANCE = new TaskScheduler();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    private TaskScheduler() {}

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public final void schedule(ScheduledTask task) {
        executor.schedule(task, task.getDelay(), task.getUnit());
    }

}
