/*
 * Decides what a mouse release on the viewer table does once the panel's trade handler runs it. A
 * double-click on a data row under one of the eleven clickable columns creates a market for the
 * row's contract. If that is not allowed, it removes the contract's subscription when the contract
 * is a live pack leg and combo trading and combo market creation are both on. Every other click,
 * and a double-click where neither applies, falls through to the panel's handleRowClick with
 * trading allowed.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.ContextHolder;
import app.ui.Contract;
import app.ui.Config;

import ca.odell.glazedlists.swing.EventTableModel;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class DoubleClickTradeTask implements Runnable {

	private MouseEvent event;
	private TableMouseReleaseAdapter listener;

	DoubleClickTradeTask(
			final TableMouseReleaseAdapter listener,
			final MouseEvent e) {
		this.listener = listener;
		this.event = e;
	}

	@Override
	public final void run() {
		final InstrumentViewerPanel2 panel = this.listener.panel;
		MouseEvent e = this.event;
		JTable table = panel.getTable();
		// rowAtPoint gives -1 when the point lies below the last row, so such clicks skip straight
		// to handleRowClick.
		boolean checkKOE =
				(e.getClickCount() == 2)
						&& (table.rowAtPoint(e.getPoint()) >= 0);
		if (checkKOE) {
			String columnName = table.getColumnName(table.columnAtPoint(e.getPoint()));
			checkKOE =
					columnName.equals(Contract.CLICKABLE_COLUMN_1)
							|| columnName.equals(Contract.CLICKABLE_COLUMN_2)
							|| columnName.equals(Contract.CLICKABLE_COLUMN_3)
							|| columnName.equals(Contract.CLICKABLE_COLUMN_4)
							|| columnName.equals(Contract.CLICKABLE_COLUMN_5)
							|| columnName.equals(Contract.CLICKABLE_COLUMN_6)
							|| columnName.equals(Contract.CLICKABLE_COLUMN_7)
							|| columnName.equals(Contract.CLICKABLE_COLUMN_8)
							|| columnName.equals(Contract.CLICKABLE_COLUMN_9)
							|| columnName.equals(Contract.CLICKABLE_COLUMN_10)
							|| columnName.equals(Contract.CLICKABLE_COLUMN_11);
			if (checkKOE) {
				int row = table.rowAtPoint(e.getPoint());
				InstrumentViewerRow model = (InstrumentViewerRow) ((EventTableModel) table.getModel()).getElementAt(row);
				Contract c = model.getOrder();

				// Both branches need a row that is neither visible nor a header; the create-market
				// test comes first, so when both would apply only createMarket runs.
				if (!model.isVisible() && !model.isHeader()
						&& AppUtils.isCreateMarketAllowed(c)) {
					ContextHolder.getContext().createMarket(c);
					checkKOE = true;
				} else if (!model.isVisible() && !model.isHeader()
						&& (Config.getUserSettings().COMBO_TRADING_ENABLED
						&& (c != null)
						&& !c.isExpired() && c.isPackLeg())
						&& UserSettings.getInstance().COMBO_CREATE_MARKET_ENABLED) {
					ContextHolder.getContext().removeSubscription(c);
					checkKOE = true;
				} else {
					checkKOE = false;
				}
			}
		}
		// if no action has been taken, open the order dialog.
		if (!checkKOE) {
			this.listener.panel.handleRowClick(this.event, true);
		}
	}
}
