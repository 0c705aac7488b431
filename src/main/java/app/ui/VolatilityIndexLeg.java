/*
 * Strategy leg whose quantity is looked up from the owning strategy by a lot index and the leg's
 * position, and whose side is also resolved through the strategy. Quantity and side edits fire
 * property changes with the old and new derived values. setPrice and setLotIndex change state
 * without firing.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.LegUpdate;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

/**
 * a leg of a contract strategy whose quantity 
 * is derived from a lot index
 * 
 *
 */

public final class VolatilityIndexLeg extends StrategyLeg {

	private final int index;
	private ContractStrategy strategy;
	/**
	 * Starts at 0, so a new leg's quantity is the strategy's value for lot index 0.
	 */
	private int lotIndex = 0;
	
	public VolatilityIndexLeg(ContractStrategy strategy, int index,
			TradeType tradeType, Contract contract, BuySell side, double price,
			double ratio, double coefficient) {
		super(tradeType, contract, side, price, ratio, coefficient, true);
		this.index = index;
		this.strategy = strategy;
	}
	
	
	@Override
	public final int getQuantity() {
		return strategy.getSideAt(lotIndex, index);
	}
	
	@Override
	public final void updateLeg(LegUpdate e) {
		int qty, oldQuantity; 
		BuySell side, originalSide;
		
		switch (e.getColumnType()) {
		case QUANTITY:
			qty = ((Integer) e.getValue()).intValue();
			oldQuantity = getQuantity();
			// The edited quantity is stored as the lot index, so the new value fired is the
			// strategy's lookup, not necessarily the number typed.
			this.lotIndex = qty;
			support.firePropertyChange("quantity", 
					oldQuantity, getQuantity());
			break;
		case SIDE:
			side = (BuySell) e.getValue();
			originalSide = this.buySell;
			// The strategy maps the chosen side per leg index, so a leg can end up with a
			// different side from the one picked.
			buySell = strategy.getLegBuySell(side, index);
			support.firePropertyChange(
					"side", originalSide, this.buySell);
			break;
		
		}
	}
	
	public final void setPrice(double price) {
		this.price = price;
	}
	
	public final void setLotIndex(int lotIndex) {
		this.lotIndex = lotIndex;
	}
	
	public final int getLotIndex() {
		return lotIndex;
	}
	
	/**
	 * is this leg the last volatility leg?
	 * @return true if the last volatility leg 
	 * otherwise false
	 */
	public final boolean isLastVolatilityLeg() {
		if (!TradeType.isVolatility(
				strategy.getStrategyType())) {
			return false;
		}
		// The leg is last when its index equals the length of the strategy's absolute-limit array
		// minus one; for a length of 4 that is index 3.
		if (index == strategy.isAbsoluteLimitSet().length - 1) {
			return true;
		}
		return false;
	}
}
