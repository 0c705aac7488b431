package app.ui;

/**
 * Hands the panel to the shared scheduled refresh routine.
 */
final class ScheduledRefreshTask implements Runnable {
    private ImportOrderPanel orderPanel;

    ScheduledRefreshTask(final ImportOrderPanel panel) {
      orderPanel = panel;
    }

    /** {@inheritDoc} */
    public final void run() {
      ImportOrderPanel.refreshOnSchedule(orderPanel);
    }

}
