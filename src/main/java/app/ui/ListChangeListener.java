/*
 * Glazed Lists listener that calls restart on the owning summary panel's refresh timer for every
 * list change event, ignoring the event's details.
 */
package app.ui;

import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;

final class ListChangeListener implements ListEventListener
{
    private ExecutionSummaryPanel owner;

    ListChangeListener(final ExecutionSummaryPanel executionSummaryPanel)
    {
        owner = executionSummaryPanel;
    }

    @Override
    public final void listChanged(final ListEvent listEvent)
    {
        owner.refreshTimer.restart();
    }
}
