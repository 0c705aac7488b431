/*
 * Colour rule for the best ask volume on the sell side, taking its plain colours from the default
 * settings and its row colours from the row settings.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

import java.awt.Color;

public final class AskVolColours extends InstrumentColourRule {

	public AskVolColours(final InstrumentViewerColourSettings2 userSettings, 
			final InstrumentViewerColourSettings2 defaultSettings) {
		super(BuySell.BS_SELL, userSettings, defaultSettings);
	}
	
	@Override
	public final Color getBackgroundColour() {
		return defaultSettings.getBestAskVolBackgroundColour();
	}
	
	@Override
	public final Color getForegroundColour() {
		return defaultSettings.getBestAskVolForegroundColour();
	}
	
	/**
	 * Uses rowSettings without a null check; hasCustomRowColours tells whether row settings exist
	 * and customise this column.
	 */
	@Override
	public final Color getRowBackgroundColour() {
		return rowSettings.getBestAskVolBackgroundColour();
	}
	
	@Override
	public final Color getRowForegroundColour() {
		return rowSettings.getBestAskVolForegroundColour();
	}

	@Override
	public final boolean hasCustomColours() {
		// Parsed as (row set and row custom) or default custom: with row settings not customised
		// but defaults customised, this returns true.
		if (rowSettings != null && rowSettings.isCustomBestAskVolColours() || defaultSettings.isCustomBestAskVolColours()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public final boolean hasCustomRowColours() {
		if (rowSettings != null && rowSettings.isCustomBestAskVolColours()) {
			return true;
		} else {
			return false;
		}
	}
	
}
