package app.ui;

import ca.odell.glazedlists.TextFilterator;

import java.util.List;

/**
 * Glazed lists text filter for enabling users to filter the list.
 */
final class ContractTextFilterator implements TextFilterator {

	private ContractListPanel panel;

	ContractTextFilterator(ContractListPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void getFilterStrings(List bag, Object item) {
		Contract c = (Contract) item;
		// The only filter string is the history store's formatting of the contract, so users match
		// against that text.
		bag.add(this.panel.store.formatUpdate(c));
	}
	
}
