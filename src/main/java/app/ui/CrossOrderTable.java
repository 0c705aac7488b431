/*
 * Event table for the cross order ticket, whose side follows the ticket's buy/sell choice.
 * Volatility is supported only when isIcePackage is false and the selected strategy key is block,
 * guaranteed cross, exchange cross or RFX initiator.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import javax.swing.JScrollPane;
import javax.swing.JTable;

final class CrossOrderTable extends AbstractEventTable {
    private static final long serialVersionUID = 1L;
    private OrderTicketPanel dialog;

    CrossOrderTable(OrderTicketPanel ticketPanel, StrategyLegModel2 model) {
        super(model);
        dialog = ticketPanel;
    }

    @Override
    public boolean supportsVolatility() {
        // The selected strategy is matched by key against the four CrossType entries. Any other
        // key, or an ice package, yields false.
        if(!dialog.isIcePackage() && (dialog.getSelectedStrategy().equals(CrossType.BLOCK.getKey()) || dialog.getSelectedStrategy().equals(CrossType.GUARANTEED_CROSS.getKey()) || dialog.getSelectedStrategy().equals(CrossType.EXCHANGE_CROSS.getKey()) || dialog.getSelectedStrategy().equals(CrossType.RFX_INITIATOR.getKey()))) {
            return true;
        }
        return false;
    }

    @Override
    public BuySell getSide() {
        return dialog.getBuySell();
    }

    @Override
    protected JScrollPane createScrollPane(JTable table) {
        return ComponentScroller.wrap( table, 2, 4, 2, true);
    }
}
