/*
 * Panel holding a single east-side button that fills its RegulatoryFieldsDialog from the order
 * given at construction. updateFor resets that dialog when isMifid2Order accepts the selected
 * product.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public final class RegulatoryPanel extends JPanel {
    private static final long serialVersionUID = -7455486807266074746L;
    /**
     * Package-visible so that RegulatoryButtonListener can reach it directly; getRegulatoryHandler
     * returns the same instance.
     */
    final RegulatoryFieldsDialog regulatoryFieldsDialog;

    public RegulatoryPanel(OrderInfo currentOrderForm, boolean isNewOrder) {
        setLayout(new BorderLayout());
        setName("KOE_REGULATORY_PANEL");
        JButton regulatoryButton = new JButton(MessagesDatabase.MSG_1000624.getMessage());
        regulatoryButton.setName("KOE_REGULATORY_BUTTON");
        // Created before the listener is added, so the field is already set when any click
        // arrives.
        this.regulatoryFieldsDialog = new RegulatoryFieldsDialog(this);
        regulatoryButton.addActionListener(new RegulatoryButtonListener(this, currentOrderForm, isNewOrder));
        add(regulatoryButton, BorderLayout.EAST);
    }

    public final RegulatoryFieldsDialog getRegulatoryHandler() {
        return regulatoryFieldsDialog;
    }

    /**
     * Products that isMifid2Order rejects leave the dialog's contents unchanged.
     */
    public final void updateFor(Contract selectedProduct) {
        if (RegulatoryFieldsDialog.isMifid2Order(selectedProduct)) {
            regulatoryFieldsDialog.resetPanel();
        }
    }
}
