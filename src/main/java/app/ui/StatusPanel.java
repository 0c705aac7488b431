/*
 * Wraps a status window created through the application's NodeRegistry. The window's position and
 * size come from the stored STATUS_PANEL-PREF workspace settings.
 */
package app.ui;

import com.obvevex.ostp.frontend.viewers.Settings.StatusPanelSettings;

import javax.swing.JComponent;

public final class StatusPanel extends ComponentHolder
{
	private final StatusNode panel;
	
	public StatusPanel()
	{
		// The cast requires that workspace entry to be a StatusPanelSettings, or construction
		// throws ClassCastException.
		StatusPanelSettings settings = (StatusPanelSettings)TraderApp.getViewerSettings().getWorkSpace( "STATUS_PANEL-PREF" );
		
		final NodeRegistry registry = TraderApp.getInstance().getNodeRegistry();
		panel = registry.createWindow( "price_root_id", "Prices", "frontend_root_id", settings.getPanel5Location(), settings.getPanel5Size() );
	}
	
	@Override
	public final JComponent getComponent()
	{
		return panel;
	}
	
	@Override
	public final void refresh()
	{
		// refresh disposes the window's frame.
		panel.disposeFrame();
	}
	
	public final StatusNode getPanel()
	{
		return panel;
	}
}
