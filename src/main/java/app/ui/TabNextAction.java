/*
 * Tab action for a leg's execution table. Within a row it edits the next editable cell. Past the
 * last column it wraps to the next row, and on the last row it appends a row of all remaining lots
 * at price zero to every leg. When no row is left and no lots remain, focus moves to Send.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TabNextAction extends AbstractAction
{
	private ExecutionTable table;
	private ExecutionTicketPanel panel;
	private LegPanel leg;


	TabNextAction(final LegPanel leg, final ExecutionTable table, final ExecutionTicketPanel panel)
	{
		super();
		this.leg = leg;
		this.table = table;
		this.panel = panel;
	}


	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		final int selectedCol = table.getSelectedColumn();
		final int selectedRow = table.getSelectedRow();
		final int col = selectedCol + 1;
		final int row = selectedRow + 1;
		if (col > table.getColumnCount() - 1)
		{
			final int remaining = panel.getRemainingLots();
			if (row > table.getRowCount() - 1 && remaining > 0)
			{
				panel.addExecutionToAll(remaining, Double.valueOf(0.0));
				LegPanel.focusCell(table, row, -1);
			}
			else
			{
				if (row >= table.getRowCount())
				{
					panel.getSendButton().requestFocus();
					return;
				}
				LegPanel.focusCell(table, row, -1);
			}
		}
		else
			LegPanel.focusCell(table, selectedRow, selectedCol);			
	}
}
