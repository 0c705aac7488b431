/*
 * Whenever the table selection changes, binds the Tab action to the current cell editor component,
 * so Tab still moves between cells during an edit; when there is no editor, bindKey does nothing.
 */
package app.ui;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener implements ListSelectionListener
{
	private ExecutionTable table;
	private Action action;
	private LegPanel leg;


	TableSelectionListener(final LegPanel leg, final ExecutionTable table, final Action action)
	{
		this.leg = leg;
		this.table = table;
		this.action = action;
	}


	@Override
	public final void valueChanged(final ListSelectionEvent e)
	{
		LegPanel.bindKey((JComponent) table.getEditorComponent(), KeyEvent.VK_TAB, "Execution Table Cell Tabulation Actions", action);
	}
}
