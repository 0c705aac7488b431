/*
 * Mouse listener, installed by addTableMouseListener, for each release on the viewer table. It
 * logs the click and passes the table and event to selectOnRightClick. It then hands the event to
 * the panel's popup handler with a market-map task, and to its trade handler with a double-click
 * trade task.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.BaseEventTable;
import app.ui.OrderTicketLog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class TableMouseReleaseAdapter extends MouseAdapter {

	private JTable table;
	final InstrumentViewerPanel2 panel;

	TableMouseReleaseAdapter(
			final InstrumentViewerPanel2 panel,
			final JTable table) {
		super();
		this.panel = panel;
		this.table = table;
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		OrderTicketLog.logMouseClick(e,
				"mouseReleased [3]",
				this.panel.frontendContext.getWindowTitle(),
				this.panel.getTraderName(),
				this.panel.getContractSource());

		BaseEventTable.selectOnRightClick(this.table, e);

		this.panel.popupHandler.handleClick(e, new PilotMarketMapTask(this));
		this.panel.tradeHandler.scheduleClick(e, new DoubleClickTradeTask(this, e));
	}
}
