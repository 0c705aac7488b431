/*
 * Wraps a listener and prefixes each description with the group's current step number and step
 * count.
 */
package app.ui;

final class NumberedProgress implements ProgressListener {
    private TaskGroup group;
    private ProgressListener listener;

    NumberedProgress(TaskGroup group, ProgressListener listener) {
        this.group = group;
        this.listener = listener;
    }

    @Override
    public final void updatePercent(int percent) {
        listener.updatePercent(percent);
    }

    @Override
    public final void updateDescription(String description) {
        // Reads the group's live counter; with 3 sub-tasks and 1 done, this gives "[2 / 3]: ".
        String s = "[" + (group.completedCount + 1) + " / " + group.subTasks.size() + "]: " + description;
        listener.updateDescription(s);
    }
}
