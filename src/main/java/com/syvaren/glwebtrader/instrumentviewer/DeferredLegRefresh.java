/*
 * Runnable that captures a contract, a row and a sidesFull flag, and when run calls the panel's
 * addInstrument with all three, so the work happens at run time rather than construction.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;

final class DeferredLegRefresh implements Runnable
{
	private InstrumentViewerPanel owner;
	private Contract leg;
	private int row;
	private boolean sidesFull;

	DeferredLegRefresh(final InstrumentViewerPanel owner, final Contract leg, final int row, final boolean sidesFull)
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
