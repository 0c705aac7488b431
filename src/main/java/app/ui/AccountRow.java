/*
 * Row for the account level of the position tree. Only the account column shows text, taken from
 * the stored account. The exchange, FPC, instrument, maturity and strike columns show the
 * inherited empty string, and every other column comes unchanged from PositionRow.
 */
package app.ui;

public final class AccountRow extends PositionRow {

	public AccountRow(String account, String exchange, String instrument, String maturity, Double strike, String fpc,
			OrderValues market) {
		super(account, exchange, instrument, maturity, strike, fpc, market);
	}

	@Override
	public final Object accountText() {
		return super.account;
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
