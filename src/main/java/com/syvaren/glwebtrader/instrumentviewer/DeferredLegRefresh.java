package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ContractLeg;

/**
 * Runnable that calls addInstrument with the leg, row and sidesFull captured at construction, for
 * running later.
 */
final class DeferredLegRefresh implements Runnable
{
	private InstrumentViewerPanel owner;
	private ContractLeg leg;
	private int row;
	private boolean sidesFull;

	DeferredLegRefresh(final InstrumentViewerPanel owner, final ContractLeg leg, final int row, final boolean sidesFull)
	{
		super();
		this.owner = owner;
		this.leg = leg;
		this.row = row;
		this.sidesFull = sidesFull;
	}

	@Override
	public final void run()
	{
		owner.addInstrument(leg, row, sidesFull);
	}
}
