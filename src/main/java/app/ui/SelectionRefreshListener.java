/*
 * Selection listener that hands the table it was built with to ExecutionBookPanel.refreshButtons
 * on each selection change, without reading the event.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionRefreshListener implements ListSelectionListener
{
    private ExecutionTable selection;
    private ExecutionBookPanel owner;

    SelectionRefreshListener(final ExecutionBookPanel enclosing, final ExecutionTable table_)
    {
        owner = enclosing;
        selection = table_;
    }

    @Override
    public final void valueChanged(final ListSelectionEvent listSelectionEvent)
    {
        owner.refreshButtons(selection);
    }
}
