/*
 * Row for the instrument level of the position tree. The stored instrument is the first-column
 * text and also its sort value, so column 0 sorts by instrument, and it fills the instrument
 * column too. The exchange, FPC, maturity and strike columns stay blank.
 */
package app.ui;

public final class InstrumentRow extends PositionRow {

	public InstrumentRow(String account, String exchange, String instrument, String maturity, Double strike, String fpc,
			OrderValues market) {
		super(account, exchange, instrument, maturity, strike, fpc, market);

	}

	@Override
	public final Object accountValue() {
		return super.instrument;
	}

	@Override
	public final Object accountText() {
		return super.instrument;
	}

	@Override
	public final Object exchangeText() {
		return super.blank;
	}

	@Override
	public final Object fpcText() {
		return super.blank;
	}

	@Override
	public final Object instrumentText() {
		return super.instrument;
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
