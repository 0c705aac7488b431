/*
 * Tracks one contract and account position from individual buy and sell fills. Each fill change
 * re-runs a first-in first-out match of buys against sells in time order: matched quantity gives
 * realised ticks, leftover fills on one side are valued against the mid and last prices, and all
 * figures go into a fresh PositionSnapshot. Prices and fills are in ticks, and PnL is ticks times
 * tick value. Public mutators synchronize on the tracker, and buildReport repeats the same
 * matching while it writes the rows into a text report.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;

import java.math.BigDecimal;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PositionTracker
{
	private final static Logger log = LoggerFactory.getLogger(PositionTracker.class);

	private final CurrencyConverter converter;
	private final Contract contract;
	private final String account;
	/**
	 * Both books are ordered by time, and that order decides which buys pair with which sells.
	 */
	private final FillBook2 buyFills = new FillBook2();
	private final FillBook2 sellFills = new FillBook2();
	private final double tickValue;
	private String targetCurrency;
	private String tickSize;

	/**
	 * Set only by setPrices; they affect unrealised figures only after the next rematch.
	 */
	private Double bid;
	private Double ask;
	private Double last;
	private Integer ltpTicks;
	private Double mid;
	private Integer midTicks;

	/**
	 * Replaced whole by each updateSummary; readers get an immutable snapshot.
	 */
	private OrderValues snapshot = new PositionSnapshot();
	/**
	 * Reset to zero and rebuilt from scratch on every match.
	 */
	private int realisedTicks;
	/**
	 * Null whenever mid or last ticks are unknown, which makes the matching PnL values null as
	 * well.
	 */
	private Integer unrealisedMidTicks;
	private Integer unrealisedLtpTicks;
	private double realisedPnl;
	private Double unrealisedMidPnl;
	private Double unrealisedLtpPnl;

	public PositionTracker(ContractLookup2 contractLookup, Contract contract, String account, String tradeCurrency,
			CurrencyConverter converter)
	{
		// A non-blank stored tick value string overrides the contract's own tick value; the lookup
		// is made twice, once for the test and once for the parse.
		this(contractLookup, contract, account,
				Values.isNotBlank(contractLookup.getStoredTickValue(contract.getExchange(), contract.getNameLabel(), contract.getLegFlagAlt())) ? Double.valueOf(contractLookup.getStoredTickValue(contract.getExchange(), contract.getNameLabel(), contract.getLegFlagAlt()))
				.doubleValue() : contract.getContractInfo().getTickValue(), tradeCurrency, converter);
	}

	private PositionTracker(ContractLookup2 contractLookup, Contract contract, String account, double tickValue,
			String currency, CurrencyConverter converter)
	{
		this.converter = converter;
		AppUtils.requireNonNull(contract);
		this.contract = contract;
		this.account = account;
		this.targetCurrency = currency;
		this.tickValue = tickValue;
		// Stored tick size string, if non-blank, is used by toTicks ahead of the market data
		// cache.
		this.tickSize = contractLookup.getStoredTickSize(contract.getExchange(), contract.getNameLabel(), contract.getLegFlagAlt());
	}

	public final synchronized void addFill(boolean buySide, String fillReference, long timestamp, int quantity, double price)
	{

		final FillBook2 book = buySide ? this.buyFills : this.sellFills;
		Fill tmp;

		// A repeated reference merges into one fill: the old quantity is added to the new, while
		// the new timestamp and price replace the old ones. Example: 2 lots then 3 lots on the
		// same reference leave one fill of 5.
		if ((tmp = book.findById(fillReference)) != null)
		{
			// Removal must come first because FillBook2.addFill rejects a reference it already
			// holds.
			book.removeFill(tmp);
			quantity += tmp.getQuantity();
		}

		final Integer ticksVal = toTicks(this.contract, Double.valueOf(price));
		// A price that cannot be converted counts as 0 ticks.
		final int ticks = ticksVal == null ? 0 : ticksVal.intValue();

		book.addFill(new Fill(fillReference, timestamp, quantity, price, ticks));
		rematch();
	}

	/**
	 * Each reference is removed from both sides, and an unknown reference is ignored.
	 */
	public final synchronized void removeFills(String... fillPlacers)
	{
		for (String id : fillPlacers)
		{
			this.buyFills.removeById(id);
			this.sellFills.removeById(id);
		}

		rematch();
	}

	public final OrderView buildReport()
	{
		// The report object is created outside the lock; only the matching and snapshot read need
		// the tracker's state.
		final PositionTextReport report = new PositionTextReport(this.contract, this.account, this.tickValue);

		synchronized (this)
		{
			matchFills(report);
			report.appendMarketPrices(this.bid, this.ask, this.last, this.mid);
			// matchFills has just rebuilt the snapshot, so the summary matches the rows written
			// above it.
			report.appendSummary(getSnapshot());
		}
		report.finishReport();
		return report;
	}

	private synchronized void rematch()
	{
		matchFills((PositionTextReport) null);
	}

	private synchronized void matchFills(PositionTextReport report)
	{
		// Realised ticks come only from the match below, never from earlier runs.
		this.realisedTicks = 0;

		Iterator<Fill> buyIterator = this.buyFills.iterator();
		Iterator<Fill> sellIterator = this.sellFills.iterator();
		int buyQty = 0;
		int buyTicks = 0;
		int sellQty = 0;
		int sellTicks = 0;

		Fill buyFill = null;
		Fill sellFill = null;

		while (true)
		{
			// When the buy side is exhausted, the remaining sell quantity and all unread sells are
			// unmatched, so they are valued as a short position.
			if (buyQty == 0)
			{
				if (buyIterator.hasNext())
				{
					buyFill = buyIterator.next();
					buyQty = buyFill.getQuantity();
					buyTicks = buyFill.getTicks();
				}
				else
				{
					updateUnrealised(sellFill, sellQty, sellTicks, sellIterator, true, report);
					break;
				}
			}

			// When the sell side is exhausted, the remaining buy quantity and unread buys are
			// valued as a long position. If both end together, the buy branch runs with a zero
			// sell quantity, giving zero unrealised ticks when prices are known.
			if (sellQty == 0)
			{
				if (sellIterator.hasNext())
				{
					sellFill = sellIterator.next();
					sellQty = sellFill.getQuantity();
					sellTicks = sellFill.getTicks();
				}
				else
				{
					updateUnrealised(buyFill, buyQty, buyTicks, buyIterator, false, report);
					break;
				}
			}

			// Example: buy 3 at 100 ticks against sell 2 at 105 ticks matches 2, leaving 1 bought;
			// realised is 2 × 5 = 10 ticks.
			int qty = Math.min(buyQty, sellQty);
			buyQty -= qty;
			sellQty -= qty;

			int realised = qty * (sellTicks - buyTicks);

			if ((report != null) && (buyFill != null) && (sellFill != null))
			{
				report.appendRealisedFill(buyFill.getId(), buyFill.getQuantity(), buyFill.getPrice(), buyTicks,
						sellFill.getId(), sellFill.getQuantity(), sellFill.getPrice(), sellTicks, qty, realised, realised
								* this.tickValue);
			}
			this.realisedTicks += realised;
		}
		// The snapshot is rebuilt after every match, even when it finds no pairs.
		updateSummary();
	}

	private synchronized void updateSummary()
	{
		this.unrealisedMidPnl = null;
		if (this.unrealisedMidTicks != null)
		{
			this.unrealisedMidPnl = Double.valueOf(this.unrealisedMidTicks.intValue() * this.tickValue);
		}

		this.unrealisedLtpPnl = null;
		if (this.unrealisedLtpTicks != null)
		{
			this.unrealisedLtpPnl = Double.valueOf(this.unrealisedLtpTicks.intValue() * this.tickValue);
		}

		// Example: 10 realised ticks with a tick value of 12.5 gives a PnL of 125.
		this.realisedPnl = this.realisedTicks * this.tickValue;

		int totalQty;
		final double avgPrice;

		// The average over all fills combines both books' costs and quantities, for example 80 of
		// cost over 5 lots gives 16; with no fills it is 0.
		totalQty = this.sellFills.getTotalQuantity() + this.buyFills.getTotalQuantity();
		if (totalQty == 0)
		{
			avgPrice = 0;
		}
		else
		{
			avgPrice = (this.sellFills.getTotalCost() + this.buyFills.getTotalCost()) / totalQty;
		}

		// The third argument is stored as matchedQty, so realised ticks arrive through getLastQty.
		this.snapshot = new PositionSnapshot(Integer.valueOf(this.buyFills.getTotalQuantity()),
				Integer.valueOf(this.sellFills.getTotalQuantity()), Integer.valueOf(this.realisedTicks),
				this.unrealisedMidTicks, this.unrealisedLtpTicks, Double.valueOf(this.realisedPnl),
				this.unrealisedMidPnl, this.unrealisedLtpPnl, this.bid, this.ask, this.last, this.mid,
				toCurrency(Double.valueOf(this.realisedPnl)), toCurrency(this.unrealisedMidPnl),
				toCurrency(this.unrealisedLtpPnl), this.contract.getContractInfo().getTradeCurrency(),
				this.targetCurrency, Double.valueOf(this.buyFills.getAveragePrice()), Double.valueOf(this.sellFills.getAveragePrice()), Double.valueOf(avgPrice));
	}

	/**
	 * Converts from the contract's trade currency to the target currency only when the value, the
	 * converter and both currencies are all present; otherwise the result is null.
	 */
	private Double toCurrency(Double price)
	{
		if ((price != null) && (this.converter != null) && (this.targetCurrency != null)
				&& (this.contract.getContractInfo().getTradeCurrency() != null))
		{
			return this.converter.convert(price.doubleValue(), this.contract.getContractInfo()
					.getTradeCurrency(), this.targetCurrency);
		}
		return null;
	}

	private synchronized void updateUnrealised(Fill fill, int fillQty, int fillTicks, Iterator<Fill> iterator,
			boolean fullBuyFill, PositionTextReport report)
	{
		this.unrealisedMidTicks = null;
		this.unrealisedLtpTicks = null;
		// A leftover sell is short, so the sign is flipped: a sell at 105 ticks with mid at 103
		// gives (103 − 105) × −1 = +2 ticks for each lot.
		int sign = fullBuyFill ? -1 : 1;
		// Without both mid and last ticks, unrealised figures stay null and no unrealised rows are
		// written.
		if ((this.midTicks != null) && (this.ltpTicks != null))
		{
			int midTicks = fillQty * (this.midTicks.intValue() - fillTicks) * sign;
			int ltpTicks = fillQty * (this.ltpTicks.intValue() - fillTicks) * sign;
			this.unrealisedMidTicks = Integer.valueOf(midTicks);
			this.unrealisedLtpTicks = Integer.valueOf(ltpTicks);

			// The partly matched fill is reported with its leftover quantity; a zero leftover
			// means it was fully matched, so it gets no row.
			if ((report != null) && (fill != null) && (fillQty != 0))
			{
				report.appendUnrealisedFill(!fullBuyFill, fill.getId(), fill.getQuantity(), fill.getPrice(), fillTicks,
						fillQty, midTicks, ltpTicks, midTicks * this.tickValue, ltpTicks * this.tickValue);
			}

			// Fills that were never reached by the match count with their full quantity.
			while (iterator.hasNext())
			{
				fill = iterator.next();
				fillQty = fill.getQuantity();
				fillTicks = fill.getTicks();

				midTicks = fillQty * (this.midTicks.intValue() - fillTicks) * sign;
				ltpTicks = fillQty * (this.ltpTicks.intValue() - fillTicks) * sign;
				this.unrealisedMidTicks = Integer.valueOf(this.unrealisedMidTicks.intValue() + midTicks);
				this.unrealisedLtpTicks = Integer.valueOf(this.unrealisedLtpTicks.intValue() + ltpTicks);

				if (report != null)
				{
					report.appendUnrealisedFill(!fullBuyFill, fill.getId(), fill.getQuantity(), fill.getPrice(),
							fillTicks, fillQty, midTicks, ltpTicks, midTicks * this.tickValue, ltpTicks * this.tickValue);
				}
			}
		}
	}

	/**
	 * Re-runs the match so new prices from setPrices reach the unrealised figures and the
	 * snapshot.
	 */
	public final void refresh()
	{
		rematch();
	}

	/**
	 * Stores prices and their tick forms without rematching; call refresh or change fills
	 * afterwards.
	 */
	public final synchronized void setPrices(Double bid, Double offer, Double last)
	{
		this.ask = offer;
		this.bid = bid;
		this.last = last;

		this.ltpTicks = toTicks(this.contract, this.last);

		// Example: bid 99.5 and ask 100.5 give a mid of 100.0; with one side missing the other
		// side is used, and with both missing the last price is used.
		if ((this.ask != null) && (this.bid != null))
		{
			this.mid = Double.valueOf(this.bid.doubleValue() + (this.ask.doubleValue() - this.bid.doubleValue()) / 2D);
		}
		else if ((this.ask == null) && (this.bid == null))
		{
			this.mid = this.last;
		}
		else if (this.bid == null)
		{
			this.mid = this.ask;
		}
		else
		{
			this.mid = this.bid;
		}

		this.midTicks = toTicks(this.contract, this.mid);
	}

	/**
	 * Rebuilds the snapshot with the new conversion but does not rematch; the method itself is
	 * unsynchronized, while updateSummary takes the lock.
	 */
	public final void setTargetCurrency(String currency)
	{
		this.targetCurrency = currency;
		updateSummary();
	}

	public final String getTargetCurrency()
	{
		return this.targetCurrency;
	}

	public final synchronized OrderValues getSnapshot()
	{
		return this.snapshot;
	}

	public final Contract getContract()
	{
		return this.contract;
	}

	public final GLContract getGLContract()
	{
		return this.contract.getGlContract();
	}

	public final String getAccount()
	{
		return this.account;
	}

	// Converts a price to whole ticks, using the stored tick size when one is set,
	// else the tick size the market data cache gives for the price.
	private Integer toTicks(Contract contract, Double price)
	{
		// Either way the tick size may vary with the price passed in, so the tick conversion
		// depends on it.
		final BigDecimal tickSize= Values.isNotBlank(this.tickSize) ?  BigDecimal.valueOf(Double.valueOf(this.tickSize).doubleValue()) : Config.getMarketDataCache().toDecimal(contract, price);

		// Logs the tick inputs on each conversion when the user's debug setting is on.
		if (UserSettings.getInstance().DEBUG_POSITION_VIEWER)
		{
			log.info(new StringBuilder("contract  : ").append(contract).append(" tickvalue is : ")
					.append(contract.getContractInfo().getTickValue()).append(" ticksize is : ").append(tickSize)
					.append(" static Tick Size is :").append(this.tickSize).toString());
		}

		// No price, or a zero tick size, means the ticks are unknown, so null is returned rather
		// than dividing by zero.
		if ((price == null) || DecimalUtils2.isZero(tickSize))
		{
			return null;
		}
		// Rounds to the nearest tick: a price of 100.25 with a tick size of 0.25 gives 401.
		return Integer.valueOf((int) Math.round(price.doubleValue() / DecimalUtils2.toDouble(tickSize)));
	}
}
