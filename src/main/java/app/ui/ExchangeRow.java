/*
 * Row for the exchange level of the position tree. The stored exchange is the first-column text
 * and also its sort value, so column 0 sorts by exchange, and it fills the exchange column too.
 * The FPC, instrument, maturity and strike columns stay blank.
 */
package app.ui;

public final class ExchangeRow extends PositionRow {

	public ExchangeRow(String account, String exchange, String instrument, String maturity, Double strike, String fpc,
			OrderValues market) {
		super(account, exchange, instrument, maturity, strike, fpc, market);
	}

	@Override
	public final Object accountValue() {
		return super.exchange;
	}

	@Override
	public final Object accountText() {
		return super.exchange;
	}

	@Override
	public final Object exchangeText() {
		return super.exchange;
	}

	@Override
	public final Object fpcText() {
		return super.blank;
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

}
