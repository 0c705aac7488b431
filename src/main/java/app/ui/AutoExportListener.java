/*
 * Keeps the auto-export flag in the settings object given at construction in step with the panel's
 * checkbox.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Automatic export checkbox listener
 */
final class AutoExportListener implements ItemListener{
	private TradeViewerSettings settings;
	private SettingsPanel panel;

	AutoExportListener(final SettingsPanel aPanel, final TradeViewerSettings aSettings){
		panel=aPanel;
		settings=aSettings;
	}

	@Override
	public final void itemStateChanged( final ItemEvent e){
          // The checkbox is read directly instead of the event's state, so the stored flag always
          // matches what the box shows.
          settings.setAutoExport(panel.autoExportBox.isSelected());
	}
}
