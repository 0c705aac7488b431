/*
 * Sends a volume amendment. It copies the order details and sets the order lot count from the
 * panel's spinner. It then recomputes each leg's lot count from the new total through the contract
 * source and sends the replace request to the window handler.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AmendVolumeAction implements ActionListener {
    private OrderNode context;
    private AmendVolumePanel panel;

    AmendVolumeAction(AmendVolumePanel panel, OrderNode context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        OrderInfo orderInfo = this.context.getOrderInfo();
        OrderInfo amended = orderInfo.copy();
        amended.orderLots = (this.panel.volumeField.getIntValue());

        // Recompute each leg's lots from the new order volume
        for (int legIndex = 0; legIndex < amended.legInfo.length; ++legIndex) {
            LegInfo leg;
            (leg = amended.legInfo[legIndex]).legLots = (this.context.getContractSource().getSideAt(amended.orderLots, legIndex));
        }

        try {
            ContextHolder.getContext().getWindowHandler().replaceOrder(amended);
        } catch (GatewayException e) {
            AmendPanel.log.error("Error amending price", e);
        }
    }
}
