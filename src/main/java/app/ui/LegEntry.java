/*
 * Mutable record of one strategy leg: its contract, buy or sell side, and ratio.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

final class LegEntry
{
	Contract contract;

	public BuySell side;
	public double ratio;

	LegEntry( StrategyLegsModel owner, Contract contract, BuySell side, double ratio )
	{
		this.contract = contract;
		this.side     = side;
		this.ratio    = ratio;
	}
}
