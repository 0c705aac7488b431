package app.ui;

import com.obvevex.ostp.clientserver.exception.GatewayException;

import javax.swing.JOptionPane;

/**
 * Cancels an order node on its own thread; on failure a modal error dialog explains the cause and
 * suggests the order may already be cancelled or filled.
 */
final class OrderCancelThread extends Thread {
    private OrderNode canceller;
    
    OrderCancelThread(TraderApp window, OrderNode canceller) {
        this.canceller = canceller;
    }
    
    public final void run() {
        try {
            canceller.cancelOrder();
            return;
        } catch(GatewayException e) {
            JOptionPane.showMessageDialog(null, "<html><b>Caught exception trying to cancel order: " + e.getReason() + "<p>Perhaps order state is final? (eg. Cancelled/Filled)</b></html>", "Cancel Order", JOptionPane.ERROR_MESSAGE);
        } catch(Exception e) {
            JOptionPane.showMessageDialog(null, "<html><b>Caught exception trying to cancel order: " + e.toString() + "<p>Perhaps order state is final? (eg. Cancelled/Filled)</b></html>", "Cancel Order", JOptionPane.ERROR_MESSAGE);
        }
    }
}
