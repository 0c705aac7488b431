/*
 * Refresh timer whose refresh step runs one supplied task; its timing comes from the RefreshTimer
 * superclass constructor called with 2000 and false.
 */
package app.ui;

/**
 * Periodically runs the order totals task.
 */
final class RefreshTimer2 extends RefreshTimer
{
    private Runnable action;

    RefreshTimer2(final ExecutionSummaryPanel executionSummaryPanel, final int i, final boolean daemon,
            final Runnable action)
    {
        super(2000, false);
        this.action = action;
    }

    @Override
    public final void refresh()
    {
        action.run();
    }
}
