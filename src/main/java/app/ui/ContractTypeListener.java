/*
 * Listens to the contract type combo and applies each newly selected type to the flex trade panel
 * before telling the order ticket that its fields changed.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.obvevex.ostp.clientserver.datamodel.types.ContractType;

final class ContractTypeListener implements ItemListener {

    private FlexTradePanel flexPanel;
    private OrderTicketPanel parent;

    ContractTypeListener(FlexTradePanel flexPanel, OrderTicketPanel parent) {
        this.flexPanel = flexPanel;
        this.parent = parent;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // A combo fires DESELECTED for the old item and SELECTED for the new one, so acting only
        // on SELECTED applies each change once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            final ContractType value = (ContractType) e.getItem();
            FlexTradePanel.updateContractType(flexPanel, value);
            parent.onFieldsChanged();
        }
    }
}
