/*
 * Adapts ContextResultHolder rows to the Glazed Lists TableFormat used by the selector's
 * EventTableModel, taking column count and headers from ContractColumn and showing each holder's
 * display value.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.clientserver.settings.tradeviewer.ContextResultHolder;

public final class ContractTableFormat implements TableFormat {
	@Override
	public int getColumnCount() {
		return ContractColumn.columnCount();
	}

	@Override
	public String getColumnName(int column) {
		return ContractColumn.byIndex(column).getShortName();
	}

	@Override
	public Object getColumnValue(Object baseObject, int column) {
		ContextResultHolder holder = (ContextResultHolder) baseObject;
		final ContractColumn c = ContractColumn.byIndex(column);
		switch (c) {
			case FILTER_NAME:
				return holder.getDisplayValue();
		}
		// Reached only for a ContractColumn constant that has no case above.
		throw new IllegalStateException("Unknown column - " + c);
	}
}
