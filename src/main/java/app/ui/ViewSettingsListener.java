/*
 * Opens the import order preferences page when the View Settings menu item is chosen.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey;

final class ViewSettingsListener implements ActionListener
{

	/**
	 * The viewer argument is not kept.
	 */
	ViewSettingsListener(final ImportOrdersViewer viewer)
	{
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		// Opens the IMPORT_ORDER_PREFS page, passing 1 as the second argument.
		TraderApp.getInstance().showPreferencesPage(PreferenceKey.IMPORT_ORDER_PREFS.ordinal(), 1);
	}
}
