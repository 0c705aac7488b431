package app.ui;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Runs the action later on the event dispatch thread when the selection changes.
 */
final class DeferredSelectionListener implements ListSelectionListener
{
    private Runnable action;

    DeferredSelectionListener(final ExecutionSummaryPanel executionSummaryPanel, final Runnable action)
    {
        this.action = action;
    }

    @Override
    public final void valueChanged(final ListSelectionEvent e)
    {
        // Queued rather than run immediately, so several selection events cause several queued
        // runs.
        SwingUtilities.invokeLater(action);
    }
}
