/*
 * Handles the Clear button by setting volume and price to zero in every leg's inputs; fills
 * already in the execution tables stay where they are.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.util.Iterator;

final class ClearActionListener implements ActionListener
{
	private ExecutionTicketPanel panel;


	ClearActionListener(final ExecutionTicketPanel panel)
	{
		this.panel = panel;
	}


	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		final Iterator i = panel.legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = (LegPanel) i.next();
			leg.setVolumeAndPrice(0, 0);
		}
	}
}
