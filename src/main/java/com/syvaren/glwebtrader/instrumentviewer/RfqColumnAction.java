/*
 * Button action for the columns added by addColumns. On refresh, the RFQ, CRFQ and PRFQ ids open
 * the order dialog with extras, and the RFX, CRFX and PRFX ids open the order confirmation. Both
 * act on the panel's selected contract as a buy with quantity 0. Any other id only logs an error.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ContextHolder;
import app.ui.Contract;
import app.ui.Values;

import com.obvevex.ostp.clientserver.order.BuySell;

final class RfqColumnAction implements Refreshable {

	private String columnType;
	private InstrumentViewerPanel2 panel;

	RfqColumnAction(
			final InstrumentViewerPanel2 dataRow,
			final String columnType) {
		super();
		this.panel = dataRow;
		this.columnType = columnType;
	}

	@Override
	public final void refresh() {
		// Read on every refresh so it follows the current selection; it is null unless exactly one
		// non-visible row is selected.
		Contract contract = this.panel.getContractSource();
		if (Values.equalsNullSafe(this.columnType, "RFQ")
				|| Values.equalsNullSafe(this.columnType, "CRFQ")
				|| Values.equalsNullSafe(this.columnType, "PRFQ")) {
			ContextHolder.getContext().openOrderDialogWithExtras(
					this.panel.tableModel.getTable(),
					contract,
					0,
					BuySell.BS_BUY,
					this.panel.getAccount());
		} else if (Values.equalsNullSafe(this.columnType, "RFX")
				|| Values.equalsNullSafe(this.columnType, "CRFX")
				|| Values.equalsNullSafe(this.columnType, "PRFX")) {
			ContextHolder.getContext().confirmOrder(
					this.panel.tableModel.getTable(),
					contract,
					0,
					BuySell.BS_BUY);
		} else {
			InstrumentViewerPanel2.LOG.error("Wrong column type!");
		}
	}
}
