/*
 * Colour rule for the best average ask price on the sell side; the default settings give the plain
 * colours and the row settings the row colours.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

import java.awt.Color;

public final class AvgAskPriceColours extends InstrumentColourRule {

	public AvgAskPriceColours(final InstrumentViewerColourSettings2 userSettings, 
			final InstrumentViewerColourSettings2 defaultSettings) {
		super(BuySell.BS_SELL, userSettings, defaultSettings);
	}
	
	@Override
	public final Color getBackgroundColour() {
		return defaultSettings.getBestAvgAskPriceBackgroundColour();
	}
	
	@Override
	public final Color getForegroundColour() {
		return defaultSettings.getBestAvgAskPriceForegroundColour();
	}
	
	/**
	 * Reads rowSettings unguarded, so it needs row settings present, as hasCustomRowColours
	 * confirms.
	 */
	@Override
	public final Color getRowBackgroundColour() {
		return rowSettings.getBestAvgAskPriceBackgroundColour();
	}
	
	@Override
	public final Color getRowForegroundColour() {
		return rowSettings.getBestAvgAskPriceForegroundColour();
	}
	
	@Override
	public final boolean hasCustomColours() {
		// True when either the row settings or the defaults customise this column; a null
		// rowSettings leaves only the default flag deciding.
		if (rowSettings != null && rowSettings.isCustomBestAvgAskPriceColours() || defaultSettings.isCustomBestAvgAskPriceColours()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public final boolean hasCustomRowColours() {
		// Ignores the defaults: only customised row settings count.
		if (rowSettings != null && rowSettings.isCustomBestAvgAskPriceColours()) {
			return true;
		} else {
			return false;
		}
	}
	
}
