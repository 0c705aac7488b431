/*
 * Forwards Swing row selection in the leg viewer panel's table to the panel's leg selection
 * listeners and passes them the selected row index.
 */
package app.ui;

import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class LegSelectionListener implements ListSelectionListener
{
	private LegViewerPanel panel;

	LegSelectionListener(LegViewerPanel legViewerPanel)
	{
		panel = legViewerPanel;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e)
	{
		int row = panel.table.getSelectedRow();
		// A negative row means nothing is selected, so no listener is told.
		if(row >= 0)
		{
			// Locks the same list that addListener and removeListener lock, so the loop never runs
			// while the list changes.
			synchronized (panel.listeners)
			{
				for(com.obvevex.ostp.frontend.strategyviewer.core.LegSelectionListener listener : (List<com.obvevex.ostp.frontend.strategyviewer.core.LegSelectionListener>) panel.listeners)
				{
					listener.onLegSelected(row);
				}
			}
		}
	}	
}
