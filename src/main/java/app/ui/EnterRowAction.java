/*
 * Enter-key action for a leg's execution table. While the order still has unfilled lots, it
 * appends a fill of all remaining lots at price zero to every leg and starts editing the row below
 * the selection; otherwise focus moves to Send.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EnterRowAction extends AbstractAction
{
	private ExecutionTable table;
	private ExecutionTicketPanel panel;
	private LegPanel leg;


	EnterRowAction(final LegPanel leg, final ExecutionTable table, final ExecutionTicketPanel panel)
	{
		super();
		this.leg = leg;
		this.table = table;
		this.panel = panel;
	}


	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		final int row = table.getSelectedRow() + 1;
		final int remaining = panel.getRemainingLots();
		if (remaining > 0)
		{
			panel.addExecutionToAll(remaining, Double.valueOf(0.0));
			LegPanel.focusCell(table, row, -1);
			return;
		}
		panel.getSendButton().requestFocus();
	}		
}
