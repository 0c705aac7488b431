/*
 * Leg of a volatility strategy table that stores an edited quantity and its position, then derives
 * its quantity and its side from the table's strategy. Property changes carry the derived old and
 * new values.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.LegUpdate;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

/**
 * A leg of a volatility strategy table whose quantity 
 * and side are resolved through the table's strategy
 * 
 *
 */
final class VolatilityLeg extends StrategyLeg {

	
	/**
	 * Starts at 1 and serves as the first argument of the strategy lookup rather than being
	 * returned directly.
	 */
	private int quantity = 1; 
	private int legIndex;
	private VolatilityStrategyTable strategy;

	
	VolatilityLeg(VolatilityStrategyTable strategy, 
			TradeType tradeType, Contract contract, BuySell buySell, double morphRatio,
			double ratio, double coefficient, int legIndex) {
		super(tradeType, contract, buySell, morphRatio, ratio, coefficient);
		this.strategy = strategy;
		this.legIndex = legIndex;
	}
	
 

	@Override
	public final int getQuantity() {
		return this.strategy.strategy.getSideAt(quantity, legIndex);
	}

	
	/**
	 * the only mutable fields 
	 *  
	 */
	@Override
	public final void updateLeg(LegUpdate e) {
		int qty, oldQuantity; BuySell side, originalSide;
		switch (e.getColumnType()) {
		case QUANTITY:
			qty = ((Integer) e.getValue()).intValue();
			oldQuantity = getQuantity();
			// The fired new value is the strategy's lookup for the stored number, not the number
			// itself.
			this.quantity = qty;
			support.firePropertyChange("quantity", 
					oldQuantity, getQuantity());
			break;
		case SIDE:
			side = (BuySell) e.getValue();
			originalSide = this.buySell;
			// The picked side is mapped through the strategy for this leg index before it is
			// stored and announced.
			buySell = this.strategy.strategy.
				getLegBuySell(side, legIndex);
			support.firePropertyChange(
					"side", originalSide, this.buySell);
			break;
		}
	}
	
}
