/*
 * Looks up instruments matching the query in the owner's dictionary and, on completion, replaces
 * the previous search's instrument entries in both tree models. compute delegates to currentValue;
 * onComplete reads the result through awaitResult, swaps the entries, re-enables the filter button
 * and reloads both trees.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import app.ui.AppUtils;
import app.ui.BackgroundTask;
import app.ui.OrderLeg;
import app.ui.InstrumentSource;

import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.Enumeration;

final class SearchTask extends BackgroundTask {
	private String query;
	private int queryLength;
	private ExchangeFilterPanel owner;

	SearchTask(ExchangeFilterPanel owner, String query, int queryLength) {
		this.owner = owner;
		this.query = query;
		this.queryLength = queryLength;
	}

	/**
	 * Returns null when there is nothing to look up (null query, non-positive length or no
	 * dictionary) and when the lookup throws, after logging the exception.
	 */
	private SLCInstrumentInfo[] currentValue() {
		InstrumentSource dictionary = this.owner.owner.getDictionary();
		if ((this.query == null) || (this.queryLength <= 0) || (dictionary == null)) {
			return null;
		}
		try {
			return dictionary.findInstruments(query);
		} catch (Exception ex) {
			ExchangeFilterPanel.LOG.error(ex.getMessage(), ex);
			return null;
		}
	}

	@Override
	public void onComplete() {
		// Entries from the previous search are removed from both models before the set is
		// cleared, then replaced by this search's results.
		for (Object next : owner.instruments) {
			InstrumentEntry entry = (InstrumentEntry) next;
			owner.owner.getDefaultTreeModel().removeInstrumentEntry((OrderLeg) entry);
			owner.owner.getSecondaryTreeModel().removeInstrumentEntry((OrderLeg) entry);
		}
		owner.instruments.clear();

		// A null result skips both branches below: the old entries are already removed and
		// selectedNames keeps what search() recorded.
		SLCInstrumentInfo[] results = (SLCInstrumentInfo[]) awaitResult();
		if (results != null) {
			if (results.length > 0) {
				for (SLCInstrumentInfo instrument : results) {
					String dbName = instrument.getObvevexExchange().getDbName();
					// Results reuse the NameFilter already recorded for their exchange, such as
					// one search() created for a ticked checkbox, so entries of one exchange share
					// a single filter.
					NameFilter filter = (NameFilter) owner.selectedNames.get(dbName);
					if (filter == null) {
						filter = new NameFilter(dbName);
						owner.selectedNames.put(dbName, filter);
					}

					InstrumentEntry entry = new InstrumentEntry(instrument.getInstrumentDesc(), filter);
					owner.instruments.add(entry);
					owner.owner.getDefaultTreeModel().addInstrumentEntry(entry);
					owner.owner.getSecondaryTreeModel().addInstrumentEntry(entry);
				}

			} else {
				// all instruments are filtered because results were empty
				this.owner.deselectFromTree(owner.owner.getDefaultTreeModel());
				this.owner.deselectFromTree(owner.owner.getSecondaryTreeModel());
				this.owner.selectedNames.clear();

				// create fake empty entry
				String id = "|~/(@-@)\\\u00AC|";
				// Recording this filter in selectedNames lets the next search's deselectFromTree
				// remove it from both models.
				NameFilter dummyFilter = new NameFilter(id);
				this.owner.selectedNames.put(id, dummyFilter);
				owner.owner.getDefaultTreeModel().addNameFilter(dummyFilter);
				owner.owner.getSecondaryTreeModel().addNameFilter(dummyFilter);
			}
		}
		this.owner.filterButton.setEnabled(true);

		if (this.owner.filterButton.isEnabled()) {
			this.owner.owner.getStatusField().setText("");
		}

		// Expanded paths are captured before each reload and restored after it, keeping the open
		// branches of both trees.
		Enumeration expanded = AppUtils.getExpandedPaths(owner.owner.getMainTree());
		owner.owner.getDefaultTreeModel().reload();
		AppUtils.restoreExpandedPaths(owner.owner.getMainTree(), expanded);
		Enumeration lookupExpanded = AppUtils.getExpandedPaths(owner.owner.getSecondaryTree());
		owner.owner.getSecondaryTreeModel().reload();
		AppUtils.restoreExpandedPaths(owner.owner.getSecondaryTree(), lookupExpanded);
	}

	@Override
	public Object compute() {
		return currentValue();
	}
}
