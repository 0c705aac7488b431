/*
 * Viewer panel that shows only orders still submitting and acknowledges them in the background.
 * The constructor wraps the shared event list in a FilterList driven by AckRowMatcher, so the base
 * panel's table holds just those rows. One button acknowledges the selected orders and the other
 * every order in the table. Each order goes to the executor as an AckTask, and the viewer then
 * closes with SELECT.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AcknowledgeViewer extends ViewerPanel {
    private static final long serialVersionUID = -2085371891563092994L;
    private static final String[] ackButtonLabels = {"Ack Selected", "Ack ALL"};
    /**
     * A single worker thread runs the acknowledgements one at a time, in submission order, off the
     * event thread.
     */
    private final Executor executor0 = Executors.newSingleThreadExecutor();

    public AcknowledgeViewer(final EventList threadSafeList) {
        super(
            filterUnacked(threadSafeList), "Acknowledge Viewer",
            ackButtonLabels
        );
    }

    /**
     * The filter is built under the source list's read lock, so its first pass sees a stable list.
     */
    private static FilterList filterUnacked(final EventList threadSafeList) {
        AppUtils.lockForRead(threadSafeList);
        try {
            return new FilterList(threadSafeList, new AckRowMatcher());
        } finally {
            AppUtils.unlockForRead(threadSafeList);
        }
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        final String actionCommand;
        // Button labels double as action commands, so these comparisons tell the two buttons
        // apart. An empty selection or an empty table sends nothing, but the viewer still
        // finishes.
        if (Values.equalsNullSafe(actionCommand = actionEvent.getActionCommand(), ackButtonLabels[0])) {
            final List selectedOrders = getSelectedOrders();
            if (Values.isNotEmpty(selectedOrders)) {
                acknowledgeAll(selectedOrders);
            }
        } else if (Values.equalsNullSafe(actionCommand, ackButtonLabels[1])) {
            final List allOrders = getAllOrders();
            if (Values.isNotEmpty(allOrders)) {
                acknowledgeAll(allOrders);
            }
        }
        finish(ViewerResult.SELECT);
    }

    private void acknowledgeAll(List list) {
        if (Values.isNotEmpty(list)) {
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                executor0.execute(new AckTask(this, (OrderNode) iterator.next()));
            }
        }
    }
}
