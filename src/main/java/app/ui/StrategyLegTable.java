/*
 * Strategy model for the leg table. It defines eleven columns and their widths, sets the strike
 * column's visibility and header from the strategy type, and creates EditableLeg rows and a
 * LegTableModel column set.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

public final class StrategyLegTable extends ObservableStrategy {
    @Override
    protected final void updateColumn(Column column) {
        // Only the strike column is adjusted: futures hide it, options title it "Strike",
        // volatility and user-defined strategies title it "Strike/Px", and any other type leaves
        // it as it is.
        switch (column.getType()) {
            case STRIKE:
                if (TradeType.isFutureStrategy(this.strategy.getStrategyType())) {
                    column.setVisible(false, true);
                    break;
                } else {
                    if (TradeType.isOptionStrategy(this.strategy.getStrategyType())) {
                        column.setVisible(true, true);
                        column.setDefaultName("Strike");
                    } else if (TradeType.isVolatility(this.strategy.getStrategyType())
                            || TradeType.isUserDefined(this.strategy.getStrategyType())) {
                        column.setVisible(true, true);
                        column.setDefaultName("Strike/Px");
                    }
                    break;
                }
            default:
                break;
        }

    }

    @Override
    public final Column[] getColumns() {
        // Builds new Column objects on every call, in the display order shown.
        return new Column[]{ColumnType.SIDE.createColumn(), ColumnType.RATIO.createColumn(),
                ColumnType.INSTRUMENT_NAME.createColumn(), ColumnType.TYPE.createColumn(),
                ColumnType.MATURITY.createColumn(), ColumnType.STRIKE.createColumn(),
                ColumnType.BID.createColumn(), ColumnType.BIDQTY.createColumn(),
                ColumnType.ASK.createColumn(), ColumnType.ASKQTY.createColumn(),
                ColumnType.LAST.createColumn()};
    }

    @Override
    public final int getColumnWidth(Column column) {
        // The default label sits before TYPE, but switch labels match by value, so TYPE still gets
        // 60.
        switch (column.getType()) {
            case SIDE:
                return 45;
            case RATIO:
                return 47;
            case STRIKE:
            case BID:
            case ASK:
            case BIDQTY:
            case ASKQTY:
            case LAST:
                return 65;
            default:
                return super.getColumnWidth(column);
            case TYPE:
                return 60;
        }
    }

    @Override
    protected final LegTableModel4 createColumnSet() {
        return new LegTableModel(this, this.getColumns());
    }

    @Override
    protected final StrategyLeg createLeg(int index, TradeType tradeType, Contract contract,
            BuySell side, double ratio, double contractPrice) {
        // Each leg records the strategy's leg count at creation time and starts with strike 0.
        return new EditableLeg(index, this.strategy.getLegCount(), tradeType, contract, side,
                ratio, contractPrice, 0.0D);
    }
}
