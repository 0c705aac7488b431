/*
 * Handles the Amend button: it pulls the fill at the selected row out of every leg's execution
 * table and loads that fill's lots and price back into each leg's inputs so they can be edited
 * again.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.util.Iterator;

import com.obvevex.ostp.clientserver.order.FillInfo;

final class AmendActionListener implements ActionListener
{
	private ExecutionTicketPanel panel;


	AmendActionListener(final ExecutionTicketPanel panel)
	{
		this.panel = panel;
	}


	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		// The row index comes from the first leg only, and the same index is used for every leg.
		final int selectedIndex = ((LegPanel) panel.legs.get(0)).getExecutionTable().getSelectedRow();
		final Iterator i = panel.legs.iterator();
		while (i.hasNext())
		{
			final LegPanel leg = (LegPanel) i.next();
			final FillInfo fill = leg.getExecutionTable().removeFill(selectedIndex);
			// If removeFill returns null for a leg, that leg's inputs are left unchanged.
			if (fill != null)
				leg.setVolumeAndPrice(fill.getLots(), fill.getPrice());
		}
		panel.updateButtons();
	}
}
