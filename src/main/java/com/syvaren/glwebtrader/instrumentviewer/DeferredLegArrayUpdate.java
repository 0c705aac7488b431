/*
 * Runnable that stores two contract arrays as given, without copying them, and when run passes
 * both in the same order to the panel's replaceInstruments.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;

final class DeferredLegArrayUpdate implements Runnable
{
	private InstrumentViewerPanel owner;
	private Contract[] legs;
	private Contract[] legs2;

	DeferredLegArrayUpdate(final InstrumentViewerPanel owner, final Contract[] legs, final Contract[] legs2)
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
