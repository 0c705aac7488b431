/*
 * Opens a ReleaseViewer on the order book table's source list when Release Orders is clicked,
 * after loading the tab's tree viewer settings.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReleaseOrdersAction
        implements ActionListener
{
    /**
     * When OrderBookToolBar builds this action, orderBookTab and toolBar.owner are the same panel.
     */
    private OrderBookPanel orderBookTab;
    private OrderBookToolBar toolBar;


    ReleaseOrdersAction(OrderBookToolBar toolBar, OrderBookPanel orderBookTab)
    {
        this.toolBar = toolBar;
        this.orderBookTab = orderBookTab;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        EventList eventList = orderBookTab.getTable().getSource();

        toolBar.owner.loadTreeViewerSettings();

        ReleaseViewer releaseViewer = new ReleaseViewer(eventList);

        releaseViewer.show(true);
    }
}
