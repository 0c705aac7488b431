/*
 * Listens to a leg's volume input: every change or key event asks the ticket panel to schedule a
 * refresh for this leg number, which runs later on the event queue.
 */
package app.ui;

import java.awt.event.KeyEvent;

final class LegVolumeListener implements LegInputListener
{
	private ExecutionTicketPanel panel;
	private int legIndex;


	LegVolumeListener(final LegPanel leg, final ExecutionTicketPanel panel, final int legIndex)
	{
		this.panel = panel;
		this.legIndex = legIndex;
	}


	@Override
	public final void onChange()
	{
		panel.scheduleRefresh(legIndex);
	}


	@Override
	public final void onKey(final KeyEvent key)
	{
		panel.scheduleRefresh(legIndex);
	}
}
