/*
 * Match panel shown above the parent-order table for a manual fill, built from the fills' side,
 * total lots, client name and account name.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

final class ManualFillOptionsPanel extends MatchPanel {

	private static final long serialVersionUID = 1L;

	ManualFillOptionsPanel( final ManualFillParentDialog dialog, final OrderBookTable table, final BuySell buySell, final int fillLots, final String clientName, final String accountName) {
		super(table, buySell, fillLots, clientName, accountName);
	}

	@Override
	protected final void applyDefaults() {
		// Do nothing
	}

}
