/*
 * Cell formatter for volatility strategy legs: short side text, a ratio in the side's colours,
 * dark green quantity on white, the contract code as the type, and the base formatting for other
 * columns.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

import java.awt.Color;

final class VolatilityLegFormat extends LegTableFormat {

	
	private VolatilityStrategyTable table;
	
	VolatilityLegFormat(VolatilityStrategyTable table, Column[] columns) {
		super(columns);
		this.table = table;
	}

	@Override
	public final Object getLegCell(StrategyLeg leg, int columnIndex) {
		Column column;
		Color fg, bg;
		column = getColumn(columnIndex);
		switch (column.getType()) {
		case SIDE:
			return toCell(leg.getShortDisplaySide());
		case RATIO:
		    fg = leg.getDisplaySide().getForeground();
		    bg = leg.getDisplaySide().getBackground();
			return toColoredCell(leg.getDisplayRatio(), fg, bg);
		case QUANTITY:
			return toColoredCell(leg.getDisplayQuantity(), Color.GREEN.darker(), Color.WHITE);
		case TYPE:
			return toCell(leg.getContract().getCode());
		case PRICE:
			// The leg's own price is shown only when the table unsubscribes legs and the price is
			// non-zero; a zero price or subscribed legs fall back to the base cell.
			if (table.unsubscribeLegs()) {
				if (leg.getPrice() != 0) {
					return toCell(leg.getDisplayPrice());
				} 
			} 
			return super.getLegCell(leg, columnIndex);
		default:
			return super.getLegCell(leg, columnIndex);
		}
	}

	@Override
	public final Object getColumnValue(Object baseObject, int columnIndex) {
		// Assumes every row object is a StrategyLeg.
		return getLegCell((StrategyLeg) baseObject, columnIndex);
	}

	
}
