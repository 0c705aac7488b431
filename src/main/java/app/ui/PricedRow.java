/*
 * Row priced against a Contract. Its first column and its FPC column both show the stored fpc, and
 * the other key columns stay blank. The market bid, market ask and last traded texts go through
 * the configured price converter for that contract. Sort values stay as inherited from
 * PositionRow.
 */
package app.ui;

public final class PricedRow extends PositionRow {

	private final Contract contract;

	public PricedRow(String account, String exchange, String instrument, String maturity, Double strike, String fpc, OrderValues market, Contract contract) {
		super(account, exchange, instrument, maturity, strike, fpc, market);
		this.contract = contract;
	}

	@Override
	public final Object marketAskText() {
		if (market != null && market.getBidPx() != null) {
			// The market value is turned into text and parsed back as a double, so a value whose
			// toString is not numeric throws NumberFormatException.
			Double mktRateInDouble = Double.parseDouble(market.getBidPx().toString());
			return Config.getPriceConverter().formatDouble(contract, mktRateInDouble);
		}
		// Reached only when the market or the price is null, where the inherited method returns an
		// empty string.
		return super.marketAskText();
	}

	@Override
	public final Object marketBidText() {
		if (market != null && market.getLimitPx() != null) {
			Double mktRateInDouble = Double.parseDouble(market.getLimitPx().toString());
			return Config.getPriceConverter().formatDouble(contract, mktRateInDouble);
		}
		return super.marketBidText();
	}

	@Override
	public final Object lastTradedText() {
		if (market != null && market.getAskPx() != null) {
			Double mktRateInDouble = Double.parseDouble(market.getAskPx().toString());
			return Config.getPriceConverter().formatDouble(contract, mktRateInDouble);
		}
		return super.lastTradedText();
	}

	@Override
	public final Object accountText() {
		return super.fpc;
	}

	@Override
	public final Object exchangeText() {
		return super.blank;
	}

	@Override
	public final Object fpcText() {
		return super.fpc;
	}

	@Override
	public final Object instrumentText() {
		return super.blank;
	}

	@Override
	public final Object maturityText() {
		return super.blank;
	}

	@Override
	public final Object strikeText() {
		return super.blank;
	}

	/**
	 * Returns the Contract given to the constructor, the same one used to format prices.
	 */
	public final Contract getFormatter() {
		return contract;
	}
}
