/*
 * Runnable that acknowledges one order node through OrderActions.acknowledge; AcknowledgeViewer
 * queues one per order on its executor.
 */
package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

final class AckTask implements Runnable {
    private OrderNode target;

    AckTask(@SuppressWarnings("unused") final AcknowledgeViewer acknowledgeViewer,
                   final OrderNode treeNode) {
        target = treeNode;
    }

    @Override
    public final void run() { OrderActions.acknowledge((OrderHolder) target); }
}
