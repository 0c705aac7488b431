/*
 * On each property change, copies the split pane's divider location into the viewer's settings as
 * the external window index.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerListener
	implements PropertyChangeListener
{

	public final void propertyChange(PropertyChangeEvent propertychangeevent)
	{
		// Nothing is saved while settings are null.
		if(owner.settings != null)
			owner.settings.setExternalWindowIndex(owner.splitPane.getDividerLocation());
	}

	private ETicketViewer owner;

	DividerListener(ETicketViewer eticketviewer)
	{
		owner = eticketviewer;
	}
}
