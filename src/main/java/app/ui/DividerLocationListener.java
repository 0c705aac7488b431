/*
 * Passes each divider move to a callback: on every property change it reads the panel's current
 * divider location and hands that index to the callback given at construction.
 */
package app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerLocationListener implements PropertyChangeListener
{
	
	private IndexCallback listener;
	
	private WorkspacePanel panel;
	
	DividerLocationListener(final WorkspacePanel panel, final IndexCallback onChange)
	{
		
		this.panel = panel;
		
		this.listener = onChange;
	}
	
	
	@Override
	public final void propertyChange(PropertyChangeEvent event)
	{
		
		this.listener.accept(this.panel.getDividerLocation());
	}
}
