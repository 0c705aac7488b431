/*
 * Gives InstrumentColourRule the best bid volume colours, taking the custom flags and colour pairs
 * from the row settings where set and from the defaults otherwise, as a buy-side rule.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

public final class BestBidVolColours extends app.ui.InstrumentColourRule {
    public BestBidVolColours(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 rowSettings, com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 defaultSettings) {
        super(BuySell.BS_BUY, rowSettings, defaultSettings);
    }

    @Override
    public final Color getBackgroundColour() {
        return defaultSettings.getBestBidVolBackgroundColour();
    }

    @Override
    public final Color getForegroundColour() {
        return defaultSettings.getBestBidVolForegroundColour();
    }

    @Override
    public final Color getRowBackgroundColour() {
        // rowSettings may be null, so callers check hasCustomRowColours first, as applyColours
        // does.
        return rowSettings.getBestBidVolBackgroundColour();
    }

    @Override
    public final Color getRowForegroundColour() {
        return rowSettings.getBestBidVolForegroundColour();
    }

    @Override
    public final boolean hasCustomColours() {
        // Example: with rowSettings null and the default flag true, this returns true, and
        // applyColours then uses the default pair.
        if (rowSettings != null && rowSettings.isCustomBestBidVolColours() || defaultSettings.isCustomBestBidVolColours())
            return true;
        return false;
    }

    @Override
    public final boolean hasCustomRowColours() {
        if (rowSettings != null && rowSettings.isCustomBestBidVolColours())
            return true;
        return false;
    }
}
