/*
 * Cancels the order when it reports it can still be amended, as a Runnable run on whichever thread
 * executes it.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exception.GatewayException;

final class CancelOrderTask implements Runnable {

    private OrderNode parentOrder;

    CancelOrderTask(OrderNode parentOrder) {
        this.parentOrder = parentOrder;
    }

    @Override
    public final void run() {
        try {
            if (parentOrder.canAmend()) {
                parentOrder.cancelOrder();
            }

        } catch (GatewayException e) {
            String s;
            // Gateway failures show their reason; any other exception falls to the next handler
            // and shows its toString text in the same dialog.
            s = "<html><b><p>Error cancelling order: " + e.getReason() + "<p>Perhaps order state is final? (eg. Cancelled/Filled)</b></html>";
            ContextHolder.getContext().openDialog("Cancel Order", s, true);
        } catch (Exception e) {
            String s;
            s = "<html><b><p>Error cancelling order: " + e.toString() + "<p>Perhaps order state is final? (eg. Cancelled/Filled)</b></html>";
            ContextHolder.getContext().openDialog("Cancel Order", s, true);
        }
    }
}
