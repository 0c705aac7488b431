/*
 * Colour rule for the best cumulative ask volume on the sell side, with plain colours from the
 * default settings and row colours from the row settings.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

import java.awt.Color;

public final class CumulativeAskVolColours extends InstrumentColourRule {

	public CumulativeAskVolColours(final InstrumentViewerColourSettings2 userSettings, 
			final InstrumentViewerColourSettings2 defaultSettings) {
		super(BuySell.BS_SELL, userSettings, defaultSettings);
	}
	
	@Override
	public final Color getBackgroundColour() {
		return defaultSettings.getBestCumulativeAskVolBackgroundColour();
	}
	
	@Override
	public final Color getForegroundColour() {
		return defaultSettings.getBestCumulativeAskVolForegroundColour();
	}
	
	/**
	 * Reads rowSettings with no null guard; hasCustomRowColours reports whether it is present and
	 * customised.
	 */
	@Override
	public final Color getRowBackgroundColour() {
		return rowSettings.getBestCumulativeAskVolBackgroundColour();
	}
	
	@Override
	public final Color getRowForegroundColour() {
		return rowSettings.getBestCumulativeAskVolForegroundColour();
	}
	
	@Override
	public final boolean hasCustomColours() {
		// Example: rowSettings null and defaults customised gives false || true, which is true.
		if (rowSettings != null && rowSettings.isCustomBestCumulativeAskVolColours() || defaultSettings.isCustomBestCumulativeAskVolColours()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public final boolean hasCustomRowColours() {
		// Only the row settings count here; customised defaults alone give false.
		if (rowSettings != null && rowSettings.isCustomBestCumulativeAskVolColours()) {
			return true;
		} else {
			return false;
		}
	}
	
}
