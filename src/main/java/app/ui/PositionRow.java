/*
 * Base row for the position tree. It stores the six hierarchy keys (account, exchange, instrument,
 * maturity, strike, FPC) given at construction, plus an OrderValues that holds market data. The
 * key Value methods return those fields directly. Each market column reads one OrderValues getter,
 * and its Text and Value methods read the same getter, so what is shown and what is sorted agree.
 * The six key Text methods are left unimplemented, so each concrete subclass decides which key
 * columns carry text at its level.
 */
package app.ui;

public abstract class PositionRow implements PositionData {

	/**
	 * May be null; every market-backed method then returns an empty string instead of throwing.
	 */
	protected OrderValues market;
	protected String account;
	protected String exchange;
	protected String instrument;
	protected String maturity;
	protected Double strike;
	protected String fpc;
	/**
	 * Shared empty text that subclasses return for key columns hidden at their level.
	 */
	protected String blank = "";

	/**
	 * Constructs a new <code>PositionRow</code> instance.
	 */
	public PositionRow(String account, String exchange, String instrument, String maturity, Double strike, String fpc, OrderValues market) {
		super();
		this.account = account;
		this.exchange = exchange;
		this.instrument = instrument;
		this.maturity = maturity;
		this.strike = strike;
		this.fpc = fpc;
		this.market = market;

	}

	/**
	 * Unlike the other key Value methods this one is not final. ExchangeRow, InstrumentRow,
	 * MaturityRow and StrikeRow override it so that column 0 sorts on their own level key.
	 */
	@Override
	public Object accountValue() {
		return account;
	}

	@Override
	public final Object exchangeValue() {
		return exchange;
	}

	@Override
	public final Object fpcValue() {
		return fpc;
	}

	@Override
	public final Object instrumentValue() {
		return instrument;
	}

	@Override
	public final Object maturityValue() {
		return maturity;
	}

	@Override
	public final Object strikeValue() {
		return strike;
	}

	/**
	 * This pattern repeats for every market column below. The getter is called once in the check
	 * and again for the result. An empty string is returned when either the market or that value
	 * is null, so with no market set every such column reads "".
	 */
	@Override
	public final Object netQtyValue() {
		if (market != null && market.getLeavesQty() != null) {
			return market.getLeavesQty();
		}
		return "";
	}

	/**
	 * Reads the same getter as the value method above, so the displayed value and the sorted value
	 * come from one source.
	 */
	@Override
	public final Object netQtyText() {
		if (market != null && market.getLeavesQty() != null) {
			return market.getLeavesQty();
		}
		return "";
	}

	@Override
	public final Object realisedTicksValue() {
		if (market != null && market.getLastQty() != null) {
			return market.getLastQty();
		}
		return "";
	}

	@Override
	public final Object realisedTicksText() {
		if (market != null && market.getLastQty() != null) {
			return market.getLastQty();
		}
		return "";
	}

	/**
	 * One method serves both display and sorting of column 10.
	 */
	@Override
	public final Object realisedPnl() {
		if (market != null && market.getAvgPx() != null) {
			return market.getAvgPx();
		}
		return "";
	}

	@Override
	public final Object buyQtyValue() {
		if (market != null && market.getOrderQty() != null) {
			return market.getOrderQty();
		}
		return "";
	}

	@Override
	public final Object buyQtyText() {
		if (market != null && market.getOrderQty() != null) {
			return market.getOrderQty();
		}
		return "";
	}

	@Override
	public final Object sellQtyValue() {
		if (market != null && market.getCumQty() != null) {
			return market.getCumQty();
		}
		return "";
	}

	@Override
	public final Object sellQtyText() {
		if (market != null && market.getCumQty() != null) {
			return market.getCumQty();
		}
		return "";
	}

	@Override
	public final Object midUnrealisedTicksValue() {
		if (market != null && market.getSide() != null) {
			return market.getSide();
		}
		return "";
	}

	@Override
	public final Object ltpUnrealisedTicksValue() {
		if (market != null && market.getStatus() != null) {
			return market.getStatus();
		}
		return "";
	}

	@Override
	public final Object midUnrealisedTicksText() {
		if (market != null && market.getSide() != null) {
			return market.getSide();
		}
		return "";
	}

	@Override
	public final Object ltpUnrealisedTicksText() {
		if (market != null && market.getStatus() != null) {
			return market.getStatus();
		}
		return "";
	}

	@Override
	public final Object midUnrealisedPnlValue() {
		if (market != null && market.getLastPx() != null) {
			return market.getLastPx();
		}
		return "";
	}

	@Override
	public final Object ltpUnrealisedPnlValue() {
		if (market != null && market.getStopPx() != null) {
			return market.getStopPx();
		}
		return "";
	}

	@Override
	public final Object midUnrealisedPnlText() {
		if (market != null && market.getLastPx() != null) {
			return market.getLastPx();
		}
		return "";
	}

	@Override
	public final Object ltpUnrealisedPnlText() {
		if (market != null && market.getStopPx() != null) {
			return market.getStopPx();
		}
		return "";
	}

	@Override
	public final Object marketBidValue() {
		if (market != null && market.getLimitPx() != null) {
			return market.getLimitPx();
		}
		return "";
	}

	/**
	 * Not final, so PricedRow can format the bid for display while marketBidValue keeps the raw
	 * value for sorting; marketAskText and lastTradedText below follow the same approach.
	 */
	@Override
	public Object marketBidText() {
		if (market != null && market.getLimitPx() != null) {
			return market.getLimitPx();
		}
		return "";
	}

	@Override
	public final Object marketAskValue() {
		if (market != null && market.getBidPx() != null) {
			return market.getBidPx();
		}
		return "";
	}

	@Override
	public Object marketAskText() {
		if (market != null && market.getBidPx() != null) {
			return market.getBidPx();
		}
		return "";
	}

	@Override
	public final Object lastTradedValue() {
		if (market != null && market.getAskPx() != null) {
			return market.getAskPx();
		}
		return "";
	}

	@Override
	public Object lastTradedText() {
		if (market != null && market.getAskPx() != null) {
			return market.getAskPx();
		}
		return "";
	}

	@Override
	public final Object midPriceValue() {
		if (market != null && market.getHighPx() != null) {
			return market.getHighPx();
		}
		return "";
	}

	@Override
	public final Object midPriceText() {
		if (market != null && market.getHighPx() != null) {
			return market.getHighPx();
		}
		return "";
	}

	@Override
	public final Object currencyRealisedPnlValue() {
		if (market != null && market.getLowPx() != null) {
			return market.getLowPx();
		}
		return "";
	}

	@Override
	public final Object currencyRealisedPnlText() {
		if (market != null && market.getLowPx() != null) {
			return market.getLowPx();
		}
		return "";
	}

	@Override
	public final Object midCurrencyUnrealisedPnlValue() {
		if (market != null && market.getOpenPx() != null) {
			return market.getOpenPx();
		}
		return "";
	}

	@Override
	public final Object ltpCurrencyUnrealisedPnlValue() {
		if (market != null && market.getClosePx() != null) {
			return market.getClosePx();
		}
		return "";
	}

	@Override
	public final Object midCurrencyUnrealisedPnlText() {
		if (market != null && market.getOpenPx() != null) {
			return market.getOpenPx();
		}
		return "";
	}

	@Override
	public final Object ltpCurrencyUnrealisedPnlText() {
		if (market != null && market.getClosePx() != null) {
			return market.getClosePx();
		}
		return "";
	}

	@Override
	public final Object currencyValue() {
		if (market != null && market.getAccount() != null) {
			return market.getAccount();
		}
		return "";
	}

	@Override
	public final Object currencyText() {
		if (market != null && market.getAccount() != null) {
			return market.getAccount();
		}
		return "";
	}

	@Override
	public final Object avgBuyPriceValue() {
		if (market != null && market.getNetPx() != null) {
			return market.getNetPx();
		}
		return "";
	}

	@Override
	public final Object avgBuyPriceText() {
		if (market != null && market.getNetPx() != null) {
			return market.getNetPx();
		}
		return "";
	}

	@Override
	public final Object avgSellPriceValue() {
		if (market != null && market.getFee() != null) {
			return market.getFee();
		}
		return "";
	}

	@Override
	public final Object avgSellPriceText() {
		if (market != null && market.getFee() != null) {
			return market.getFee();
		}
		return "";
	}

	@Override
	public final Object avgPriceValue() {
		if (market != null && market.getCommission() != null) {
			return market.getCommission();
		}
		return "";
	}

	@Override
	public final Object avgPriceText() {
		if (market != null && market.getCommission() != null) {
			return market.getCommission();
		}
		return "";
	}

	/**
	 * Replaces the reference only and notifies nothing, so a view shows the new values only when
	 * it next reads this row.
	 */
	@Override
	public final void setMarket(OrderValues market) {
		this.market = market;
	}

}
