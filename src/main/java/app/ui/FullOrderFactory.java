/*
 * Key strategy that builds a PositionSnapshot carrying every supplied field unchanged, including
 * bid, ask, low and open prices, both sizes and volume, where the limit and simple factories pass
 * nulls.
 */
package app.ui;

public final class FullOrderFactory implements KeyStrategy {

	@Override
	public final OrderValues create(Integer orderQty, Integer cumQty, Integer leavesQty, Integer lastQty, Integer side, 
							Double avgPx, Double stopPx, Double limitPx, Double bidPx, Double askPx, Double lowPx, 
							Double openPx, Double netPx, Double realisedPnl, Double unrealisedPnl, 
							String symbol, String account, Double bidSize, Double askSize, Double volume) {
		 return new PositionSnapshot(orderQty, cumQty, leavesQty, lastQty, side, avgPx, stopPx, limitPx, 
				 bidPx, askPx, lowPx, openPx, netPx, realisedPnl, unrealisedPnl, symbol, account, 
				 bidSize, askSize, volume);
	}
}
