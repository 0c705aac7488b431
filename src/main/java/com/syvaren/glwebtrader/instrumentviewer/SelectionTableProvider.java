/*
 * Selection source that the context's sort model reads for this panel's table; each request pairs
 * the table and event with an OrderRef of the panel's current contract and account.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.SelectionSource;
import app.ui.ValueProvider2;

import com.obvevex.ostp.frontend.OrderRef;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

final class SelectionTableProvider implements SelectionSource {

	private JTable table;
	private InstrumentViewerPanel2 panel;

	SelectionTableProvider(
			final InstrumentViewerPanel2 panel,
			final JTable table,
			final boolean allowTrade) {
		this.panel = panel;
		this.table = table;
	}

	@Override
	public final ValueProvider2 getSelection(ListSelectionEvent e) {
		// Built fresh per selection event, so the contract and account are those at that moment.
		return new FrontendValueHolder(table, e,
				OrderRef.create(panel.getContractSource(), panel.getAccount()));
	}

	@Override
	public final JTable getTable() {
		return table;
	}
}
