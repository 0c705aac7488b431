/*
 * Builds a minimal PositionSnapshot that keeps only order and cumulative quantity, net price,
 * realised and unrealised P&L and account; every other field, including symbol and side, is passed
 * as null.
 */
package app.ui;

public final class SimpleOrderFactory implements KeyStrategy {

	@Override
	public final OrderValues create(Integer orderQty, Integer cumQty, Integer leavesQty, Integer lastQty, Integer side, 
									Double avgPx, Double stopPx, Double limitPx, Double bidPx, Double askPx, Double lowPx,
									Double openPx, Double netPx, Double realisedPnl, Double unrealisedPnl,
									String symbol, String account, Double bidSize, Double askSize, Double volume) {
		return new PositionSnapshot(orderQty, cumQty, null, null, null, null, null, null, null, 
				null, null, null, netPx, realisedPnl, unrealisedPnl, null, account, null, null, null);
	}
}
