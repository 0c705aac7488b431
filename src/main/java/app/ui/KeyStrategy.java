package app.ui;

/**
 * Builds the values kept under one level of the position cache key; each strategy decides which
 * of the given fields it keeps and which it drops.
 */
public interface KeyStrategy {

	/**
	 * Every value is boxed, so a caller can pass null for any field; each strategy decides what a
	 * null means for the values it keeps.
	 */
	OrderValues create(Integer orderQty, Integer cumQty, Integer leavesQty, Integer lastQty, Integer side,
					   Double avgPx, Double stopPx, Double limitPx, Double bidPx, Double askPx, Double lowPx,
					   Double openPx, Double netPx, Double realisedPnl, Double unrealisedPnl,
					   String symbol, String account, Double bidSize, Double askSize, Double volume);
}
