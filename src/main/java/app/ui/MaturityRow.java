/*
 * Row for the maturity level of the position tree. The stored maturity is the first-column text
 * and also its sort value, so column 0 sorts by maturity, and it fills the maturity column too.
 * The exchange, FPC, instrument and strike columns stay blank.
 */
package app.ui;

public final class MaturityRow extends PositionRow {

	public MaturityRow(String account, String exchange, String instrument, String maturity, Double strike, String fpc, OrderValues market) {
		super(account,exchange, instrument, maturity, strike, fpc, market);
	}

	@Override
	public final Object accountValue() {
		return super.maturity;
	}

	@Override
	public final Object accountText() {
		return super.maturity;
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
	public final Object exchangeText() {
		return super.blank;
	}

	@Override
	public final Object maturityText() {
		return super.maturity;
	}

	@Override
	public final Object strikeText() {
		return super.blank;
	}

}
