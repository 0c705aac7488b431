/*
 * Action for the RFX menu item; it behaves like the RFQ action, opening a buy order ticket with 0
 * for the selected contract unless none is selected or its first leg name is "S".
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RfxAction implements ActionListener {
    private StrategyMatrix matrix;

    RfxAction(StrategyMatrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ContractStrategy contract = this.matrix.getSelectedContract();
        if ((contract != null) && (!contract.getFirstLegName().equals("S"))) {
            ContextHolder.getContext().openOrderTicket(
                    this.matrix.panel.getWindow(), contract, 0, BuySell.BS_BUY);
        }
    }
}
