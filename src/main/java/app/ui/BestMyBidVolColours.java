/*
 * Supplies the best own bid volume colours to InstrumentColourRule as a buy-side rule. Row-level
 * custom colours take precedence over the defaults.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

public final class BestMyBidVolColours extends app.ui.InstrumentColourRule {
    public BestMyBidVolColours(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 rowSettings, com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 defaultSettings) {
        // Buy side makes implied cells take the implied bid colours in applyColours.
        super(BuySell.BS_BUY, rowSettings, defaultSettings);
    }

    @Override
    public final Color getBackgroundColour() {
        return defaultSettings.getBestMyBidVolBackgroundColour();
    }

    @Override
    public final Color getForegroundColour() {
        return defaultSettings.getBestMyBidVolForegroundColour();
    }

    @Override
    public final Color getRowBackgroundColour() {
        return rowSettings.getBestMyBidVolBackgroundColour();
    }

    @Override
    public final Color getRowForegroundColour() {
        return rowSettings.getBestMyBidVolForegroundColour();
    }

    @Override
    public final boolean hasCustomColours() {
        // Example: rowSettings null and default flag false gives false, so applyColours leaves
        // non-implied cells unchanged.
        if (rowSettings != null && rowSettings.isCustomBestMyBidVolColours() || defaultSettings.isCustomBestMyBidVolColours())
            return true;
        return false;
    }

    @Override
    public final boolean hasCustomRowColours() {
        // Row-level flag only; it must be true before the row getters are safe to call.
        if (rowSettings != null && rowSettings.isCustomBestMyBidVolColours())
            return true;
        return false;
    }
}
