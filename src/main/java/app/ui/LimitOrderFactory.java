/*
 * Builds a PositionSnapshot that keeps quantities, side, average, stop and limit prices, net
 * price, P&L, symbol and account, but passes null for bid, ask, low and open prices, both sizes
 * and volume.
 */
package app.ui;

public final class LimitOrderFactory implements KeyStrategy {

	@Override
	public final OrderValues create(Integer orderQty, Integer cumQty, Integer leavesQty, Integer lastQty, Integer side, 
									Double avgPx, Double stopPx, Double limitPx, Double bidPx, Double askPx, Double lowPx,
									Double openPx, Double netPx, Double realisedPnl, Double unrealisedPnl, 
									String symbol, String account, Double bidSize, Double askSize, Double volume) {
		return new PositionSnapshot(orderQty, cumQty, leavesQty, lastQty, side, avgPx, stopPx, limitPx, 
									null, null, null, null, netPx, realisedPnl, unrealisedPnl, symbol, account, 
									null, null, null);		
	}
}
