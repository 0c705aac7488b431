/*
 * Leg table for the order confirm dialog. Its side is the order's buy/sell, and its height fits at
 * most four rows.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.Dimension;

final class LegTable extends StrategyLegModel {
    private static final long serialVersionUID = -8438806891756296616L;

    private OrderInfo orderInfo;

    LegTable(OrderConfirmDialog owner, ObservableLegTableModel observableLegTableModel, OrderInfo orderInfo) {
        super(observableLegTableModel);
        this.orderInfo = orderInfo;
    }

    @Override
    public BuySell getSide() {
        return orderInfo.getOrderBuySell();
    }

    @Override
    protected void configureColumns() {
        super.configureColumns();
        int rows = table.getRowCount();
        // Height is row height times min(rows, 4) plus 5. For example, 6 rows at 16 px give 4*16+5
        // = 69. A width of 0 leaves the width to the layout.
        setPreferredSize(new Dimension(0, table.getRowHeight() * Math.min(rows, 4) + 5));
    }
}
