/*
 * Provides a leg table model whose leg list reports property changes on each StrategyLeg as list
 * update events. The list comes from the superclass and is wrapped in a GlazedLists
 * ObservableElementList with a bean connector. Columns are a fixed set of seventeen, packaged in a
 * LegTableFormat. Switching strategy or resetting first releases every current leg's contract
 * subscription and then defers to the superclass. The model always reports itself locked.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

public class ObservableLegTableModel extends LegTableModel3
{
    public ObservableLegTableModel()
    {
    }

    /**
     * createColumnSet returns this, so overriding this method changes the column set the
     * superclass uses.
     */
    protected LegTableFormat newColumnSet()
    {
        return new LegTableFormat(getColumns());
    }

    protected final EventList createLegList()
    {
        // The bean connector listens for property changes on each StrategyLeg in the list; the
        // method is final so this wrapping stays in every subclass.
        ObservableElementList.Connector connector = GlazedLists.beanConnector(StrategyLeg.class);
        return new ObservableElementList(super.createLegList(), connector);
    }

    public Column[] getColumns()
    {
        // Each call builds a new array of fresh Column instances, in this display order.
        return (new Column[] { ColumnType.SIDE.createColumn(), ColumnType.RATIO.createColumn(), 
                ColumnType.SYMBOL.createColumn(), ColumnType.MATURITY.createColumn(), ColumnType.TYPE
                        .createColumn(), ColumnType.STRIKE.createColumn(), ColumnType.PRICE.createColumn(),
                ColumnType.EXCHANGE.createColumn(), ColumnType.INSTRUMENT_NAME.createColumn(),
                ColumnType.INSTRUMENT_CODE.createColumn(), ColumnType.STOCK_NAME.createColumn(),
                ColumnType.QUANTITY.createColumn(), ColumnType.BID.createColumn(), ColumnType.BIDQTY.createColumn(),
                ColumnType.ASK.createColumn(), ColumnType.ASKQTY.createColumn(), ColumnType.LAST.createColumn() });
    }

    protected StrategyLeg createLeg(int legNo, TradeType tradeType, Contract contract, BuySell side, double price,
            double ratio)
    {
        // The last argument is the coefficient for this leg position from the current strategy's
        // contract info, so a strategy must be set before legs are created.
        return new StrategyLeg(tradeType, contract, side, price, ratio, this.strategy.getContractInfo()
                .getOrderEntryLegCoefficient(legNo));
    }

    public final void setStrategy(ContractStrategy strategyTicket)
    {
        // Runs before the superclass call, so the outgoing strategy's legs, still in the list,
        // drop their contract subscriptions.
        unsubscribeLegs();
        super.setStrategy(strategyTicket);
        // Runs last, once the new strategy is in place.
        updateColumnVisibility();
    }

    public final boolean isLocked()
    {
        return true;
    }

    private void unsubscribeLegs()
    {
        // Unchecked cast of the inherited list so each element can be used as a StrategyLeg.
        for (StrategyLeg leg : (EventList<StrategyLeg>) legs)
            leg.unsubscribeContract();

    }

    public final void reset()
    {
        // Same order as setStrategy: release subscriptions before the superclass clears state.
        unsubscribeLegs();
        super.reset();
    }

    protected LegTableModel4 createColumnSet()
    {
        return newColumnSet();
    }
}
