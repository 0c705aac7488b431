package app.ui;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs sub-tasks in order, combining their progress into weighted percentages; completedCount and
 * completedWeight are read by the progress wrappers to locate the running sub-task.
 */
public class TaskGroup extends BaseTask {
    final List<Task> subTasks = new ArrayList<>();
    int completedCount = 0;
    int completedWeight = 0;

    public TaskGroup(String description) {
        super(description);
    }

    public TaskGroup() {
        super("description");
    }

    public final void addTask(Task task) {
        AppUtils.requireNonNull(task);
        subTasks.add(task);
    }

    @Override
    final protected boolean execute(TextFieldHelper context, ProgressListener listener) throws IOException, InterruptedException, URISyntaxException, NoSuchAlgorithmException {
        // Sub-task results do not propagate: a group always reports success even when a sub-task
        // returned false.
        runTasks(context, listener, new LoggingProgress(getDescription()));
        return true;
    }

    public final void runTasks(TextFieldHelper context, ProgressListener outerListener, ProgressListener threadListener) throws IOException, InterruptedException, URISyntaxException, NoSuchAlgorithmException {
        // Total weight for the sum of this collection's sub-tasks
        int totalWeight = subTasks.stream().mapToInt(Task::getWeight).sum();
        // Progress listener for this collection that provides the current count/size to the parent
        ProgressListener numberedProgressListener = new NumberedProgress(this, outerListener);
        // Progress listener that provides weighted current completion percentage update to the parent
        WeightedProgress wrappedProgressListener = new WeightedProgress(this, threadListener, numberedProgressListener, totalWeight);

        // A sub-task returning false stops the remaining sub-tasks; FileSyncCheck uses this to
        // skip downloading when files are in sync.
        for (Task subTask : subTasks) {
            numberedProgressListener.updateDescription(subTask.getDescription());
            boolean success = subTask.run(context, wrappedProgressListener);
            if (success) {
                completedWeight += subTask.getWeight();
                // With weights 100 and 100, finishing the first gives percent(100, 200) = 50.
                int percent = percent(completedWeight, totalWeight);
                numberedProgressListener.updatePercent(percent);
                // Incremented after the percent update so WeightedProgress still indexes the
                // finished sub-task during that update.
                completedCount++;
                AppContext.getInstance().pause();
            } else {
                // Tell the parent progress listener we are done with this sub-task and stop processing the sub-tasks
                numberedProgressListener.updatePercent(100);
                AppContext.getInstance().pause();
                break;
            }
        }
    }

    /**
     * Truncates toward zero: percent(1, 3) = 33. A zero total yields NaN cast to 0, or
     * Integer.MAX_VALUE when current is positive.
     */
    public static int percent(long current, long total) {
        return (int) (current * 100.0D / total);
    }
}
