/*
 * Passes a sub-task's percent unchanged to one listener, and to another as the percent of the
 * whole group. Finished sub-tasks count by their full weight and the current one by its share.
 */
package app.ui;

final class WeightedProgress implements ProgressListener {
    private TaskGroup group;
    private ProgressListener listener;
    private ProgressListener subListener;
    private int totalWeight;

    WeightedProgress(TaskGroup group, ProgressListener listener, ProgressListener subListener, int totalWeight) {
        this.group = group;
        this.listener = listener;
        this.subListener = subListener;
        this.totalWeight = totalWeight;
    }

    @Override
    public final void updatePercent(int percent) {
        listener.updatePercent(percent);
        int currentIndex = group.completedCount;
        boolean indexOk = currentIndex >= 0 && currentIndex < this.group.subTasks.size();
        Task task = indexOk ? this.group.subTasks.get(currentIndex) : null;
        // The current sub-task is the one at index completedCount. Example: with weights 100 and
        // 100, the first done and the second at 50%, this gives 50, so 150 of 200 reports 75.
        double weightedPercent = (1.0D * percent) * task.getWeight() / 100;
        int weightedCompleted = group.completedWeight + (int) (weightedPercent);
        int weightedTotalPercent = TaskGroup.percent(weightedCompleted, totalWeight);
        subListener.updatePercent(weightedTotalPercent);
    }

    @Override
    public final void updateDescription(String description) {
        listener.updateDescription(description);
    }
}
