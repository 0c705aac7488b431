/*
 * When a metal is picked in the combo box, loads that metal's stored foreground and background
 * colours into the swatch.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selection listener for managing the list of metals
 */
final class MetalSelectionListener implements ItemListener{
    private TradeViewerSettings settings;
    private ColourButtonPanel swatch;
	private SettingsPanel panel;
	MetalSelectionListener(final SettingsPanel aPanel,
			final ColourButtonPanel aSwatch,
			final TradeViewerSettings aSettings){
	    panel = aPanel;
	    swatch=aSwatch;
	    settings=aSettings;
    }

	@Override
	public final void itemStateChanged(final ItemEvent e) {
		// A selection change fires a deselect event and a select event, both carrying a CellStyle.
		// This branch therefore runs twice, and each time it reads the combo's current selection.
		if ( e.getItem() instanceof CellStyle){
			// The colour listener is removed while the swatch colours are set and is added back
			// afterwards, so swatch events raised by these changes do not reach
			// MetalColourListener and get stored again. metalListener can be null because the
			// SettingsPanel constructor registers this listener before assigning it.
			if( panel.metalListener != null){
				swatch.removeColourListener(panel.metalListener);
			}
			final String code = (String)((CellStyle)panel.metalCombo.getSelectedItem()).getValue();
		    swatch.changeForeground(new Color(settings.getMetalFGColour(code)));
		    swatch.changeBackground(new Color(settings.getMetalBGColour(code)));
		    if( panel.metalListener != null){
		    	swatch.addColourListener(panel.metalListener);
		    }
		}
	}
}
