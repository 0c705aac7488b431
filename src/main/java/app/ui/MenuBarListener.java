/*
 * Reacts to the Display Menu Bar checkbox by storing its state in the given settings and showing
 * or hiding the viewer's menu bar to match.
 */
package app.ui;

import com.syvaren.glwebtrader.tradeviewer.TradeViewerPanel;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Menu Bar checkbox listener
 */
final class MenuBarListener implements ItemListener{
	private TradeViewerSettings settings;
	private TradeViewerPanel viewer;
	private SettingsPanel panel;

	MenuBarListener(final SettingsPanel aPanel,final TradeViewerSettings aSettings, final TradeViewerPanel aViewer){
		panel=aPanel;
		settings=aSettings;
		viewer = aViewer;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		// The box itself is read rather than the event, so the settings value and the viewer both
		// follow what the box currently shows.
		final boolean isDisplayMenuBar=panel.menuBarBox.isSelected();
		settings.setDisplayMenuBar(isDisplayMenuBar);
		viewer.setMenuBarVisible(isDisplayMenuBar);
	}
}
