/*
 * Plugin that wires the position viewer into the host application. activate must run before
 * create: it fetches the context and settings modules by name, falls back to default settings, and
 * registers a preferences page. create builds a single shared viewer on the first call and
 * registers it with the context's service as a listener. getSettings copies the current window
 * state into the settings before returning them.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.positionviewer.PositionViewerSettings;
import com.obvevex.ostp.frontend.OrderSubmitter;

import java.awt.Component;

public class PositionViewerPlugin extends AbstractNamedItem implements PositionViewerFactory2
{
	private ContextProvider contextProvider;

	private PreferencesView settingsViewer;

	private PositionViewerSettings settings;

	private PositionViewer view;
	
	private PositionViewerPanel settingsPage;

	/**
	 * Synchronized, so concurrent callers share one viewer; later calls return the existing one,
	 * even when a different submitter is passed.
	 */
	@Override
	public final synchronized PositionViewer2 create(OrderSubmitter dialogActions)
	{
		if (this.view == null)
		{
			final FieldRegistry fieldRegistry = FieldRegistry.getInstance();

			final CurrencyConverter converter = new CurrencyConverter(fieldRegistry);
			final OrderServiceBundle context = this.contextProvider.getContext();
			
			this.view = new PositionViewer(context, this.settings, this.settingsViewer, converter, dialogActions, this.settingsPage);
			context.getService().addListener(this.view);
		}
		return this.view;
	}

	@Override
	public final void activate()
	{
		// The call is made for its side effect of initialising the static data holder before other
		// modules are used.
		StaticDataProviderHolder.getInstance();

		this.contextProvider = (ContextProvider) parent.getModule("Position Manager");
		this.settingsViewer = (PreferencesView) parent.getModule("Settings Viewer");

		// Settings supplied through setSettings before activation are kept; otherwise defaults are
		// used.
		if (this.settings == null)
		{
			this.settings = PositionViewer.defaultSettings();
		}

	   	this.settingsPage = new PositionViewerPanel(this.settings);
		this.settingsViewer.addPage("Orders", "Positions Preferences", this.settingsPage);
	}

	public final void setSettings(PositionViewerSettings settings)
	{
		this.settings = settings;
	}

	/**
	 * Without a viewer, or without a top-level window, the stored settings are returned unchanged.
	 */
	@Override
	public final Settings getSettings()
	{
		if (this.view != null)
		{
			view.getSettings();
			final Component originComponent;
		
			if ((originComponent = WindowUtils.getTopLevelParent(this.view)) != null)
			{
				// Window state is captured only from the top-level window that contains the
				// viewer.
				this.settings.captureSettings(originComponent);
				this.settings.setVisibleOnStartup(originComponent.isVisible());
			}
		}
		
		return this.settings;
	}
}
