/*
 * Leg table for volatility strategies whose legs are VolatilityLeg objects rendered by
 * VolatilityLegFormat, both holding a reference back to this table. Subclasses supply each leg's
 * ratio and say whether legs are unsubscribed. When they are, the price column is forced visible
 * and the format shows stored prices.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

public abstract class VolatilityStrategyTable extends ObservableLegTableModel {

	
	@Override
	protected LegTableFormat newColumnSet() {
		return new VolatilityLegFormat(this, getColumns());
	}
	
	protected abstract double getLegRatio(int index);
	protected abstract boolean unsubscribeLegs(); 
	
	/**
	 * Only PRICE is special: it is shown unconditionally when legs are unsubscribed, and otherwise
	 * follows the default visibility logic.
	 */
	@Override
	protected final void updateColumn(Column column) {
		switch (column.getType()) {
		case PRICE:
			if (unsubscribeLegs()) {
				column.setVisible(true);
			} else {
				super.updateColumn(column);
			}
			break;
		default:
			super.updateColumn(column);
		}
	}
	
	@Override
	public final boolean isEnabled() {
		return false;
	}
	
	@Override
	public final void configureColumns() {
	}
	
	
	@Override
	public Column[] getColumns() {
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
				ColumnType.PRICE.createColumn(),
				ColumnType.BIDQTY.createColumn(),
				ColumnType.BID.createColumn(),
				ColumnType.LAST.createColumn(),
				ColumnType.ASK.createColumn(),
				ColumnType.ASKQTY.createColumn()
		};
	}
	
	@Override
	protected StrategyLeg createLeg(int legIndex,
			TradeType tradeType, Contract contract, BuySell side, double ratio,
			double quantity) {
		// The ratio argument becomes the leg's morph ratio; the leg's ratio comes from getLegRatio
		// and its coefficient from the strategy's contract info for the same index.
		return new VolatilityLeg(
				this, tradeType, contract, side, ratio, 
				getLegRatio(legIndex), this.strategy.getContractInfo().getOrderEntryLegCoefficient(legIndex), legIndex);
	}

	@Override
	protected LegTableModel4 createColumnSet() {
		return newColumnSet();
	}

	
}
