/*
 * Listens to a leg's price input but reacts to nothing: both change and key events call an empty
 * method, so price edits trigger no refresh or rebalancing.
 */
package app.ui;

import java.awt.event.KeyEvent;

final class LegPriceListener implements LegInputListener
{
	private ExecutionTicketPanel panel;
	private int legIndex;


	LegPriceListener(final LegPanel leg, final ExecutionTicketPanel panel, final int legIndex)
	{
		this.panel = panel;
		this.legIndex = legIndex;
	}


	@Override
	public final void onChange()
	{
		ExecutionTicketPanel.doNothing();
	}


	@Override
	public final void onKey(final KeyEvent key)
	{
		ExecutionTicketPanel.doNothing();
	}
}
