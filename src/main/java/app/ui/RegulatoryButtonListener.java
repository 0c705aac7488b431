/*
 * Click handler that fills the regulatory dialog from the order form and new-order flag captured
 * when the panel was built.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RegulatoryButtonListener implements ActionListener {
    private RegulatoryPanel owner;
    private OrderInfo orderInfo;
    private boolean isNewOrder;

    RegulatoryButtonListener(RegulatoryPanel panel, OrderInfo currentOrderForm, boolean isNewOrder) {
        this.owner = panel;
        this.orderInfo = currentOrderForm;
        this.isNewOrder = isNewOrder;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // The dialog is read from the owner at click time, so it is always the one that
        // RegulatoryPanel created in its constructor.
        this.owner.regulatoryFieldsDialog.populateFromOrder(orderInfo, isNewOrder);
    }
}
