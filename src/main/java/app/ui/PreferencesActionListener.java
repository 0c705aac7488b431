/*
 * Opens the application's preferences page at the DEPTH_PREFS entry, passing -1 as the second
 * argument, when the viewer's Settings menu item fires.
 */
package app.ui;

import com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreferencesActionListener implements ActionListener {

	private DepthViewer viewer;

	PreferencesActionListener(final DepthViewer depthViewer) {
		viewer = depthViewer;
	}

	public final void actionPerformed(final ActionEvent actionevent) {
		viewer.application.showPreferencesPage(
				PreferenceKey.DEPTH_PREFS.ordinal(), -1);
	}

}
