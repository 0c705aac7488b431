/*
 * Colour rule for the best ask price, built with the sell side: plain colours come from the
 * default settings and row colours from the row settings.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

import java.awt.Color;

public final class AskPriceColours extends InstrumentColourRule {

	public AskPriceColours(final InstrumentViewerColourSettings2 userSettings, 
			final InstrumentViewerColourSettings2 defaultSettings) {
		super(BuySell.BS_SELL, userSettings, defaultSettings);
	}
	
	@Override
	public final Color getBackgroundColour() {
		return defaultSettings.getBestAskPriceBackgroundColour();
	}
	
	@Override
	public final Color getForegroundColour() {
		return defaultSettings.getBestAskPriceForegroundColour();
	}
	
	/**
	 * Dereferences rowSettings directly; hasCustomRowColours reports whether it is set and
	 * customised.
	 */
	@Override
	public final Color getRowBackgroundColour() {
		return rowSettings.getBestAskPriceBackgroundColour();
	}
	
	@Override
	public final Color getRowForegroundColour() {
		return rowSettings.getBestAskPriceForegroundColour();
	}
	
	@Override
	public final boolean hasCustomColours() {
		// The && binds before ||, so a null rowSettings with customised defaults still gives true.
		if (rowSettings != null && rowSettings.isCustomBestAskPriceColours() || defaultSettings.isCustomBestAskPriceColours()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public final boolean hasCustomRowColours() {
		// Customised defaults alone do not count here; only row settings decide.
		if (rowSettings != null && rowSettings.isCustomBestAskPriceColours()) {
			return true;
		} else {
			return false;
		}
	}
	
}
