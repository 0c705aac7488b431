/*
 * Sends a price amendment. It takes a copy of the node's order details, sets the limit price from
 * the panel's price input, and asks the window handler to replace the order.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AmendPriceAction implements ActionListener {
    private OrderNode context;
    private AmendPricePanel panel;

    AmendPriceAction(AmendPricePanel panel, OrderNode context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OrderInfo orderInfo = this.context.getOrderInfo();
        OrderInfo amended = orderInfo.copy();
        // Only the limit price is set here; every other field of the request comes from the node's
        // current order details.
        amended.setLimitPrice(this.panel.priceField.getPrice());

        try {
            ContextHolder.getContext().getWindowHandler().replaceOrder(amended);
        } catch (GatewayException e) {
            AmendPanel.log.error("Error amending price", e);
        }
    }
}
