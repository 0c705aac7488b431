/*
 * Sums position snapshots from several sources into one summary, built by the given KeyStrategy in
 * the same argument order as PositionSnapshot. Passing a source's previous snapshot makes
 * accumulate add only the change, so a source that updates repeatedly is not counted twice.
 * Quantities, ticks and PnL are summed, while market prices, currencies and averages are taken
 * from the latest snapshot rather than added.
 */
package app.ui;

public final class SummaryAccumulator
{
	private final KeyStrategy factory;
	/**
	 * Replaced by each accumulate call with a new object built from the running totals.
	 */
	private OrderValues summary;
	/**
	 * Primitive totals start at zero; the Integer and Double totals below start null and stay null
	 * until a non-null value arrives.
	 */
	private int buyQty, sellQty, matchedQty;
	private Integer unrealisedMidTicks, unrealisedLtpTicks;
	private Double realisedPnl, unrealisedMidPnl, unrealisedLtpPnl, realisedPnlConverted, unrealisedMidPnlConverted, unrealisedLtpPnlConverted ;
	
	public SummaryAccumulator(KeyStrategy factory)
	{
		this.factory = factory;
		// Initial summary: zeros for the numeric figures and nulls for the currencies and
		// averages.
		this.summary = factory.create(0, 0, 0, 0, 0, 0D, 0D, 0D, 0D, 0D, 0D, 0D, 0D, 0D, 0D, null, null, null, null, null);
	}
	
	public final OrderValues getSummary()
	{
		return this.summary;
	}

	/**
	 * Buy, sell and matched quantities from the current snapshot must be non-null, because their
	 * deltas are unboxed below.
	 */
	public final synchronized void accumulate(OrderValues current, OrderValues prev)
	{
		
		Integer orderQty, cumQty, lastQty, side, status;
		Double  avgPx, lastPx, stopPx, lowPx, openPx, closePx;	
		
		if(prev == null)
		{
			// no previous values: the current values are added as they are
			
			orderQty = current.getOrderQty();
			cumQty = current.getCumQty();
			lastQty = current.getLastQty();
			side = current.getSide();
			status = current.getStatus();
			avgPx = current.getAvgPx();
			lastPx = current.getLastPx();
			stopPx = current.getStopPx();
			lowPx = current.getLowPx();
			openPx = current.getOpenPx();
			closePx = current.getClosePx();				
		}
		else
		{
			// only the difference between current and previous values is added
			
			orderQty = subtractNullableInt(current.getOrderQty(), prev.getOrderQty());
			cumQty = subtractNullableInt(current.getCumQty(), prev.getCumQty());
			lastQty = subtractNullableInt(current.getLastQty(), prev.getLastQty());
			side = subtractNullableInt(current.getSide(), prev.getSide());
			status = subtractNullableInt(current.getStatus(), prev.getStatus());
			avgPx = subtractNullableDouble(current.getAvgPx(), prev.getAvgPx());
			lastPx = subtractNullableDouble(current.getLastPx(), prev.getLastPx());
			stopPx = subtractNullableDouble(current.getStopPx(), prev.getStopPx());
			lowPx = subtractNullableDouble(current.getLowPx(), prev.getLowPx());
			openPx = subtractNullableDouble(current.getOpenPx(), prev.getOpenPx());
			closePx = subtractNullableDouble(current.getClosePx(), prev.getClosePx());	
		}
		
		// add the values to the running totals
		this.buyQty += orderQty.intValue();
		this.sellQty += cumQty.intValue();
		this.matchedQty += lastQty.intValue();
		this.unrealisedMidTicks = addNullableInt(this.unrealisedMidTicks, side);
		this.unrealisedLtpTicks = addNullableInt(this.unrealisedLtpTicks, status);
		this.realisedPnl = addNullableDouble(this.realisedPnl, avgPx);
		this.unrealisedMidPnl = addNullableDouble(this.unrealisedMidPnl, lastPx);
		this.unrealisedLtpPnl = addNullableDouble(this.unrealisedLtpPnl, stopPx);
		this.realisedPnlConverted = addNullableDouble(this.realisedPnlConverted, lowPx);
		this.unrealisedMidPnlConverted = addNullableDouble(this.unrealisedMidPnlConverted, openPx);
		this.unrealisedLtpPnlConverted = addNullableDouble(this.unrealisedLtpPnlConverted, closePx);
		
		// Prices, currencies and averages come from current as they are, so the summary shows the
		// most recently accumulated source.
		this.summary = this.factory.create(this.buyQty, this.sellQty, this.matchedQty, this.unrealisedMidTicks, this.unrealisedLtpTicks, this.realisedPnl,
										this.unrealisedMidPnl, this.unrealisedLtpPnl, current.getLimitPx(), current.getBidPx(), current.getAskPx(),
										current.getHighPx(), this.realisedPnlConverted, this.unrealisedMidPnlConverted, this.unrealisedLtpPnlConverted,
										current.getAccount(), current.getSymbol(), current.getNetPx(), current.getFee(), current.getCommission());
	}
	
	/**
	 * A null addition keeps the total, and a null total takes the new value, so null means no data
	 * rather than zero.
	 */
	private static Double addNullableDouble(Double currentAccumulatedSummary, Double newValue) 
	{
		final Double result;
		
		if(newValue == null)
		{
			result = currentAccumulatedSummary;
		}
		else
		{
			if(currentAccumulatedSummary == null)
			{
				result = newValue;
			}
			else
			{
				result = currentAccumulatedSummary + newValue; 
			}
		}
		
		return result;
	}

	private static Integer addNullableInt(Integer currentAccumulatedSummary, Integer newValue) 
	{
		final Integer result;
		
		if(newValue == null)
		{
			result = currentAccumulatedSummary;
		}
		else
		{
			if(currentAccumulatedSummary == null)
			{
				result = newValue;
			}
			else
			{
				result = currentAccumulatedSummary.intValue() + newValue.intValue(); 
			}
		}
		
		return result;
	}
	
	/**
	 * A null previous value gives the current value unchanged, while a null current value counts
	 * as 0, so 4 going to null subtracts 4.
	 */
	private static Integer subtractNullableInt(Integer lhs, Integer rhs)
	{
		final Integer result;
		
		if(rhs == null) 
		{
			result = lhs;
		}
		else
		{
			if(lhs == null)
			{
				lhs = 0;
			}
			
			result = lhs.intValue() - rhs.intValue(); 
		}
		
		return result;
	}

	/**
	 * Same rules as the int version: null rhs returns lhs, and null lhs is treated as 0.
	 */
	private static Double subtractNullableDouble(Double lhs, Double rhs)
	{
		final Double result;
		
		if(rhs == null) 
		{
			result = lhs;
		}
		else
		{
			if(lhs == null)
			{
				lhs = 0D;
			}
   		
			result = lhs - rhs; 
		}
		
		return result;
	}
}
