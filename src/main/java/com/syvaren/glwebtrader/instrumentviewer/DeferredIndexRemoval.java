/*
 * Runnable that keeps a panel, a row and an index string, and when run passes the row and string
 * to the panel's insertLabelLater.
 */
package com.syvaren.glwebtrader.instrumentviewer;

final class DeferredIndexRemoval implements Runnable
{
	private InstrumentViewerPanel owner;
	private int row;
	private String index;

	DeferredIndexRemoval(final InstrumentViewerPanel owner, final int row, final String index)
	{
		super();
		this.owner = owner;
		this.row = row;
		this.index = index;
	}

	@Override
	public final void run()
	{
		owner.insertLabelLater(row, index);
	}
}
