/*
 * Row for the strike level of the position tree. The strike, as text, is the first-column label
 * and also its sort value, and it fills the strike column too. The FPC column always shows the
 * fixed text "O", and the exchange, instrument and maturity columns stay blank.
 */
package app.ui;

public final class StrikeRow extends PositionRow {

	public StrikeRow(String account, String exchange, String instrument, String maturity, Double strike, String fpc,
			OrderValues market) {
		super(account, exchange, instrument, maturity, strike, fpc, market);
	}

	/**
	 * strike must be non-null here, since toString on a null Double throws; strikeText below shows
	 * a null strike as "null" instead.
	 */
	@Override
	public final Object accountValue() {
		return super.strike.toString();
	}

	@Override
	public final Object accountText() {
		return super.strike.toString();
	}

	@Override
	public final Object exchangeText() {
		return super.blank;
	}

	@Override
	public final Object fpcText() {
		return "O";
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
		return String.valueOf(super.strike);
	}

}
