/*
 * Defines the strategy leg table: the full ordered column list, which detail columns start hidden,
 * fixed widths for some columns, and how rows and the finished strategy are made. createLeg turns
 * the per-leg values stored on the StrategyOrderSet into an ExtendedStrategyLeg row, and
 * buildStrategy goes the other way, adding each row's values to a new StrategyOrderSet.
 * createStrategy delegates to buildStrategy, so each call returns a new set.
 */
package app.ui;

import static com.obvevex.ostp.frontend.strategyviewer.core.ColumnType.*;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

import java.util.List;

public final class StrategyViewModel extends ObservableStrategy {
    /**
     * Builds the strategy corresponding to this model
     *
     * @return that strategy
     */
    public final StrategyOrderSet buildStrategy() {
        // strategy must be set before building; the new set takes its type and instrument info.
        AppUtils.requireNonNull((Object) strategy);
        StrategyOrderSet bp = new StrategyOrderSet(
                strategy.getStrategyType(),
                strategy.getInstrumentInfo());
        // Legs are added in list order, so the rebuilt set keeps the table's row order; every
        // element of legs must be an ExtendedStrategyLeg for this cast to hold.
        for (ExtendedStrategyLeg bu : (EventList<ExtendedStrategyLeg>) legs) {
            bp.addLeg(
                    bu.getContract(),
                    bu.getSide(),
                    bu.getRatio(),
                    bu.getCoefficient(),
                    bu.getOffset1(),
                    bu.getOffset2(),
                    bu.getComboQuantity(),
                    bu.getConsideration(),
                    bu.getUnderlying(),
                    bu.isHidden());
        }
        return bp;
    }

    @Override
    public final void configureColumns() {
        // By default, the detail columns are not visible
        for (Column column : (List<Column>) columnSet.getRows()) {
            // Each type in getColumns has a case here; a type added there without a case here
            // would reach the default and throw when this loop meets it.
            switch (column.getType()) {
                case SIDE:
                case RATIO:
                case EXCHANGE:
                case INSTRUMENT_NAME:
                case TYPE:
                case MATURITY:
                case STRIKE:
                case BID:
                case BIDQTY:
                case ASK:
                case ASKQTY:
                case LAST:
                    break;
                case CCY:
                case RATE:
                case COEFFICIENT:
                case OFFSET1:
                case OFFSET2:
                case COMBO_QUANTITY:
                case CONSIDERATION:
                    column.setVisible(false, true);
                    break;
                default:
                    throw new IllegalStateException("Column " + column.getType() +
                                                            " should be explicitly defined");
            }
        }
    }

    @Override
    protected final void updateColumn(final Column column) {
        // Every listed type and the default end at the same break, so this override changes no
        // column.
        switch (column.getType()) {
            case BIDQTY:
            case ASKQTY:
            case RATE:
            case COEFFICIENT:
            case OFFSET1:
            case OFFSET2:
            case COMBO_QUANTITY:
            case CONSIDERATION:
            default:
                break;
        }
    }

    @Override
    public final Column[] getColumns() {
        // A new Column is made for each type on every call; createColumnSet hands this array, in
        // this order, to ComboLegTableModel.
        return new Column[] { SIDE.createColumn(),
                RATIO.createColumn(),
                EXCHANGE.createColumn(),
                INSTRUMENT_NAME.createColumn(),
                TYPE.createColumn(),
                MATURITY.createColumn(),
                STRIKE.createColumn(),
                CCY.createColumn(),
                RATE.createColumn(),
                COEFFICIENT.createColumn(),
                OFFSET1.createColumn(), OFFSET2.createColumn(),
                COMBO_QUANTITY.createColumn(),
                CONSIDERATION.createColumn(),
                BID.createColumn(),
                BIDQTY.createColumn(),
                ASK.createColumn(),
                ASKQTY.createColumn(),
                LAST.createColumn() };
    }

    @Override
    protected final int getColumnWidth(Column column) {
        // Types without a case, such as INSTRUMENT_NAME, MATURITY, CCY, COEFFICIENT and the
        // offsets, take the superclass width.
        switch (column.getType()) {
            case SIDE:
                return 45;
            case RATIO:
                return 47;
            case EXCHANGE:
                return 60;
            case TYPE:
                return 60;
            case STRIKE:
            case ASKQTY:
            case ASK:
            case BID:
            case BIDQTY:
            case LAST:
                return 65;
            case RATE:
                return 80;
            case COMBO_QUANTITY:
                return 60;
            case CONSIDERATION:
                return 80;
            default:
                return super.getColumnWidth(column);
        }
    }

    @Override
    public final StrategyContext createStrategy() {
        return buildStrategy();
    }

    @Override
    protected final LegTableModel4 createColumnSet() {
        return new ComboLegTableModel(getColumns());
    }

    @Override
    protected final StrategyLeg createLeg(final int noOfLeg, final TradeType strategyType, final Contract contract,
                                          final BuySell buySell, final double ratio, final double price) {
        // The strategy must be a StrategyOrderSet, since the per-leg values come from its getters.
        StrategyOrderSet orderSet = (StrategyOrderSet) strategy;
        // Arguments map by position to the ExtendedStrategyLeg constructor: noOfLeg becomes the
        // leg index and the leg count the number of legs, then getLegPrice fills coefficient,
        // getLegWidth offset1, getLegDelta offset2, getLegSpread combo quantity, getLegOffset
        // consideration, getLegContract the underlying and isLegEnabled the hidden flag. Example:
        // leg 2 of a four-leg strategy gets index 2, count 4 and the values the set stores for leg
        // 2.
        return new ExtendedStrategyLeg(noOfLeg, strategy.getLegCount(), strategyType, contract, buySell, ratio, price,
                orderSet.getLegPrice(noOfLeg), orderSet.getLegWidth(noOfLeg), orderSet.getLegDelta(noOfLeg),
                orderSet.getLegSpread(noOfLeg), orderSet.getLegOffset(noOfLeg), orderSet.getLegContract(noOfLeg),
                orderSet.isLegEnabled(noOfLeg));
    }
}
