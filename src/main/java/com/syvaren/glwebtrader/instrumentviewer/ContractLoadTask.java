/*
 * Runnable that, when run, hands a stored maturity list and then a contract selection to an
 * OptionStrategyPanel, in that order; the arrays are kept as the references given.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.syvaren.dictionary.util.GLContract;

final class ContractLoadTask implements Runnable
{
	@Override
	public final void run()
	{
		panel.setMaturityFilter(symbols);
		panel.selectContracts(contracts);
	}

	private OptionStrategyPanel panel;
	private String symbols[];
	private GLContract contracts[];

	ContractLoadTask(OptionStrategyPanel panel, String symbols[], GLContract contracts[])
	{
		this.panel = panel;
		this.symbols = symbols;
		this.contracts = contracts;
	}
}
