package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ContractLeg;

/**
 * Runnable that calls replaceInstruments with the two leg arrays captured at construction.
 */
final class DeferredLegArrayUpdate implements Runnable
{
	private InstrumentViewerPanel owner;
	private ContractLeg[] legs;
	private ContractLeg[] legs2;

	DeferredLegArrayUpdate(final InstrumentViewerPanel owner, final ContractLeg[] legs, final ContractLeg[] legs2)
	{
		super();
		this.owner = owner;
		this.legs = legs;
		this.legs2 = legs2;
	}

	@Override
	public final void run()
	{
		owner.replaceInstruments(legs, legs2);
	}
}
