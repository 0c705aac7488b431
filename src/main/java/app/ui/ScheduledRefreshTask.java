package app.ui;

/**
 * Refreshes the panel's view (its button states) once scheduled.
 */
final class ScheduledRefreshTask implements Runnable {
    private ImportOrderPanel orderPanel;

    ScheduledRefreshTask(final ImportOrderPanel panel) {
      orderPanel = panel;
    }

    /** {@inheritDoc} */
    public final void run() {
      orderPanel.refreshView();
    }

}
