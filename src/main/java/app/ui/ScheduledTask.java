package app.ui;

import java.util.concurrent.TimeUnit;

/**
 * A delayed check on one order node, looked up by key when the task fires rather than when it is
 * scheduled.
 */
public abstract class ScheduledTask implements Runnable {

    private final int taskId;
    private final long delay;
    private final TimeUnit unit;
    private final boolean runOnUi;
    private final String key;

    protected ScheduledTask(int taskId, long delay, TimeUnit unit, boolean runOnUi, String key) {
        this.taskId = taskId;
        this.delay = delay;
        this.unit = unit;
        this.runOnUi = runOnUi;
        this.key = key;
    }

    public final long getDelay() {
        return delay;
    }

    public final TimeUnit getUnit() {
        return unit;
    }

    @Override
    public final void run() {
        OrderNode node = TraderApp.getActiveGateway().getSession().getOrderById(key);
        // shouldRun decides on the node as found at run time; the task id's sound is played and
        // onResult called only when it passes.
        if (shouldRun(node)) {
            TraderApp.getInstance().playSound(taskId);
            onResult(runOnUi, node);
        }
    }

    protected abstract void onResult(boolean runOnUi, OrderNode node);

    protected abstract boolean shouldRun(OrderNode node);

}
