/*
 * Immutable set of position figures exposed through the OrderValues getters, where each getter
 * carries one position field under an unrelated name. PositionTracker builds one per
 * recalculation, and PositionTextReport and SummaryAccumulator read the fields back through the
 * same getters, so any change to the mapping must be made in all three places. Net quantity is the
 * only value derived here; everything else is stored exactly as passed.
 */
package app.ui;

public final class PositionSnapshot implements OrderValues
{
	/**
	 * Integer and Double wrappers let unrealised figures and prices be null when no market price
	 * is known.
	 */
	private final Integer buyQty, sellQty, netQty, matchedQty, unrealisedMidTicks, unrealisedLtpTicks;
	private final Double realisedPnl, unrealisedMidPnl, unrealisedLtpPnl,
	bid, ask, last, mid, realisedPnlConverted, unrealisedMidPnlConverted, unrealisedLtpPnlConverted;
	private final String currency, targetCurrency;
	private final Double avgBuyPrice, avgSellPrice, avgPrice;

	/**
	 * Empty position: quantities and PnL figures are zero, while market prices, both currencies
	 * and all three averages are null.
	 */
	public PositionSnapshot()
	{
		this(Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Double.valueOf(0D), Double.valueOf(0D),
				Double.valueOf(0D), null, null, null, null, Double.valueOf(0D), Double.valueOf(0D), Double.valueOf(0D), null, null, null, null, null);
	}

	/**
	 * buyQty and sellQty must be non-null because netQty is computed from them; the other
	 * arguments may be null.
	 */
	public PositionSnapshot(Integer buyQty, Integer sellQty, Integer matchedQty, Integer unrealisedMidTicks,
			Integer unrealisedLtpTicks, Double realisedPnl, Double unrealisedMidPnl, Double unrealisedLtpPnl, Double bid, Double ask,
			Double last, Double mid, Double realisedPnlConverted, Double unrealisedMidPnlConverted,
			Double unrealisedLtpPnlConverted, String currency, String targetCurrency, Double avgBuyPrice, Double avgSellPrice, Double avgPrice)
	{
		this.buyQty = buyQty;
		this.sellQty = sellQty;
		// Example: 5 bought and 3 sold gives net 2; more sold than bought gives a negative net.
		this.netQty = Integer.valueOf(buyQty.intValue() - sellQty.intValue());
		// PositionTracker passes its realised tick total as this argument, and getLastQty returns
		// it.
		this.matchedQty = matchedQty;
		this.unrealisedMidTicks = unrealisedMidTicks;
		this.unrealisedLtpTicks = unrealisedLtpTicks;
		this.realisedPnl = realisedPnl;
		this.unrealisedMidPnl = unrealisedMidPnl;
		this.unrealisedLtpPnl = unrealisedLtpPnl;
		this.bid = bid;
		this.ask = ask;
		this.last = last;
		this.mid = mid;
		this.realisedPnlConverted = realisedPnlConverted;
		this.unrealisedMidPnlConverted = unrealisedMidPnlConverted;
		this.unrealisedLtpPnlConverted = unrealisedLtpPnlConverted;
		this.currency = currency;
		this.targetCurrency = targetCurrency;
		this.avgBuyPrice = avgBuyPrice;
		this.avgSellPrice = avgSellPrice;
		this.avgPrice = avgPrice;
	}

	@Override
	public final Integer getOrderQty()
	{
		// i.e. Buy Qty
		return this.buyQty;
	}

	@Override
	public final Integer getCumQty()
	{
		// i.e. Sell Qty.
		return this.sellQty;
	}

	@Override
	public final Integer getLeavesQty()
	{
		// i.e. Net Qty
		return this.netQty;
	}

	@Override
	public final Integer getLastQty()
	{
		// i.e. Realised Ticks
		return this.matchedQty;
	}

	@Override
	public final Integer getSide()
	{
		// i.e. Unrealised Mid Ticks
		return this.unrealisedMidTicks;
	}

	@Override
	public final Integer getStatus()
	{
		// i.e. Unrealised LTP Ticks
		return this.unrealisedLtpTicks;
	}

	@Override
	public final Double getAvgPx()
	{
		// i.e. Realised PnL
		return this.realisedPnl;
	}

	@Override
	public final Double getLastPx()
	{
		// i.e. Unrealised Mid PnL
		return this.unrealisedMidPnl;
	}

	@Override
	public final Double getStopPx()
	{
		// i.e. Unrealised LTP PnL
		return this.unrealisedLtpPnl;
	}

	@Override
	public final Double getLimitPx()
	{
		// i.e. bid
		return this.bid;
	}

	@Override
	public final Double getBidPx()
	{
		// i.e. ask
		return this.ask;
	}

	@Override
	public final Double getAskPx()
	{
		// i.e. last traded price
		return this.last;
	}

	@Override
	public final Double getHighPx()
	{
		// i.e. mid price
		return this.mid;
	}

	@Override
	public final Double getLowPx()
	{
		// i.e. converted realised PnL
		return this.realisedPnlConverted;
	}

	@Override
	public final Double getOpenPx()
	{
		// i.e. converted unrealised mid PnL
		return this.unrealisedMidPnlConverted;
	}

	@Override
	public final Double getClosePx()
	{
		// i.e. converted unrealised LTP PnL
		return this.unrealisedLtpPnlConverted;
	}

	@Override
	public final String getAccount()
	{
		// i.e. trade currency
		return this.currency;
	}

	@Override
	public final String getSymbol()
	{
		// i.e. target currency
		return this.targetCurrency;
	}

	@Override
	public final Double getNetPx()
	{
		// i.e. average buy price
		return this.avgBuyPrice;
	}

	@Override
	public final Double getFee()
	{
		// i.e. average sell price
		return this.avgSellPrice;
	}

	@Override
	public final Double getCommission()
	{
		// i.e. average price of all fills
		return this.avgPrice;
	}
}
