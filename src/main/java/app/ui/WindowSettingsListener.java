/*
 * Keeps a WindowSettings object in step with one window. Moves and resizes capture the window's
 * current settings, while showing or hiding records whether the window should be visible on
 * startup. Each handler does nothing when settings is null.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowSettingsListener extends ComponentAdapter {
	private WindowSettings settings;
	private Component  window;

	WindowSettingsListener(WindowSettings settings,
						   Component window) {
		this.settings = settings;
		this.window = window;
	}

	@Override
	public final void componentMoved(ComponentEvent ce) {
		if (settings != null) {
			settings.captureSettings(window);
		}
	}

	@Override
	public final void componentResized(ComponentEvent ce) {
		if (settings != null) {
			settings.captureSettings(window);
		}
	}
 
	@Override
	public final void componentShown(ComponentEvent ce) {
		if (settings != null) {
			settings.setVisibleOnStartup(true);
		}
	}
 
	@Override
	public final void componentHidden(ComponentEvent ce) {
		if (settings != null) {
			settings.setVisibleOnStartup(false);
		}
	}

}
