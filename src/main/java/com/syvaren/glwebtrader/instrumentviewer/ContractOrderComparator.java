/*
 * Sorts instrument viewer rows by the contract key of each row's order, which must be a
 * ContractStrategy; the panel passed to the constructor is not kept.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ContractStrategy;

import java.util.Comparator;

final class ContractOrderComparator implements Comparator
{
	@Override
	public final int compare(Object val1, Object val2)
	{
		InstrumentViewerRow row1 = (InstrumentViewerRow) val1, row2 = (InstrumentViewerRow) val2;

		return ((ContractStrategy) row1.getOrder()).getContractKey()
				.compareTo(((ContractStrategy) row2.getOrder()).getContractKey());
	}

	ContractOrderComparator(OptionStrategyPanel optionStrategyPanel)
	{
	}
}
