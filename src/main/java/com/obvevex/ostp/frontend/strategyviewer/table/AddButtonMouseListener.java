/*
 * Handles releases on a leg panel's add button: the first release highlights the panel and makes
 * it the selection owner, and a later release on an already highlighted panel only requests focus.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class AddButtonMouseListener extends MouseAdapter {

	final LegPanel panel;
	
	AddButtonMouseListener( final LegPanel  panel ) {
		this.panel = panel;
	}

	@Override
	public final void mouseReleased(final MouseEvent event) {
		
		if( !panel.isHighlighted() )
		{
			panel.setHighlighted(true);
			SelectionTracker.getInstance().setOwner(panel);	
			// Queued with invokeLater so the focus listener is added only after the current mouse
			// event has finished.
			SwingUtilities.invokeLater(new FocusListenerInstaller(AddButtonMouseListener.this));
		}
		else
		{
			panel.requestFocusInWindow();
		}
	}
}
