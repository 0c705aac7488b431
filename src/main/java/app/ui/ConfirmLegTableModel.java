/*
 * Provides the leg table model for the order confirm dialog, built from one OrderInfo. The default
 * side comes from the dialog's strategy panel. Each slot's value is that leg's limit price, except
 * the last slot of a volatility strategy. The column set is fixed.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

final class ConfirmLegTableModel extends VolatilityStrategyTable {
    private OrderInfo orderInfo;
    private OrderConfirmDialog owner;

    ConfirmLegTableModel(OrderConfirmDialog owner, OrderInfo orderInfo) {
        this.owner = owner;
        this.orderInfo = orderInfo;
    }

    @Override
    public BuySell getDefaultSide() {
        return owner.strategyPanel.getSide();
    }

    /**
     * Slot is zero-based. For example, with 3 legs in a volatility strategy, slot 2 returns
     * underlyingPrice and slots 0 and 1 return their own limitPrice.
     */
    @Override
    protected final double getLegRatio(int slot) {
        // The last leg of a volatility trade takes the order's underlying price
        if (TradeType.isVolatility(ContractUtil.unitForOrder(orderInfo).getStrategyType()) && slot == orderInfo.getLegInfoSize() - 1) {
            return orderInfo.underlyingPrice;
        } else {
            // Slot must be a valid leg index of the order, because getLegInfo is read with that
            // same index.
            return orderInfo.getLegInfo(slot).limitPrice;
        }
    }

    /**
     * Returns true at the first leg with a nonzero price. It returns false for an empty list or
     * when every price is exactly 0.0.
     */
    @Override
    public final boolean unsubscribeLegs() {
        // The legs list is cast to an EventList of StrategyLeg, so it must hold only StrategyLeg
        // elements.
        for (final StrategyLeg leg : (EventList<StrategyLeg>) legs) {
            if (leg.getPrice() != 0.0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Column[] getColumns() {
        // Builds fresh Column instances on each call: ten columns in display order, from side to
        // price.
        return new Column[] {
            ColumnType.SIDE.createColumn(),
            ColumnType.RATIO.createColumn(),
            ColumnType.COEFFICIENT.createColumn(),
            ColumnType.QUANTITY.createColumn(),
            ColumnType.EXCHANGE.createColumn(),
            ColumnType.INSTRUMENT_NAME.createColumn(),
            ColumnType.MATURITY.createColumn(),
            ColumnType.TYPE.createColumn(),
            ColumnType.STRIKE.createColumn(),
            ColumnType.PRICE.createColumn()
        };
    }
}
