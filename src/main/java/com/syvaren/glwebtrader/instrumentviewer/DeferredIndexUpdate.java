/*
 * Runnable that holds a panel, a row and an index string, and when run calls the panel's
 * insertLabel with them and true.
 */
package com.syvaren.glwebtrader.instrumentviewer;

final class DeferredIndexUpdate implements Runnable
{
	private InstrumentViewerPanel owner;
	private int row;
	private String index;

	DeferredIndexUpdate(final InstrumentViewerPanel owner, final int row, final String index)
	{
		super();
		this.owner = owner;
		this.row = row;
		this.index = index;
	}

	@Override
	public final void run()
	{
		owner.insertLabel(row, index, true);
	}
}
