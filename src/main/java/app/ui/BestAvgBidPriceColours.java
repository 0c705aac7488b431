/*
 * Supplies the best average bid price colours to the shared applyColours logic in
 * InstrumentColourRule. It reads the custom flag and colour pair from either the row settings or
 * the default settings, and it marks the rule as buy side so that implied cells take bid colours.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

public final class BestAvgBidPriceColours extends app.ui.InstrumentColourRule {
    public BestAvgBidPriceColours(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 rowSettings,  com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 defaultSettings) {
        super(BuySell.BS_BUY, rowSettings, defaultSettings);
    }

    @Override
    public final Color getBackgroundColour() {
        return defaultSettings.getBestAvgBidPriceBackgroundColour();
    }

    @Override
    public final Color getForegroundColour() {
        return defaultSettings.getBestAvgBidPriceForegroundColour();
    }

    @Override
    public final Color getRowBackgroundColour() {
        // Only called by applyColours after hasCustomRowColours is true, which guarantees that
        // rowSettings is not null here.
        return rowSettings.getBestAvgBidPriceBackgroundColour();
    }

    @Override
    public final Color getRowForegroundColour() {
        return rowSettings.getBestAvgBidPriceForegroundColour();
    }

    @Override
    public final boolean hasCustomColours() {
        // Parsed as (row check) || default check, so the default custom flag alone is enough;
        // rowSettings is null-checked, but defaultSettings must not be null.
        if (rowSettings != null && rowSettings.isCustomBestAvgBidPriceColours() || defaultSettings.isCustomBestAvgBidPriceColours())
            return true;
        return false;
    }

    @Override
    public final boolean hasCustomRowColours() {
        if (rowSettings != null && rowSettings.isCustomBestAvgBidPriceColours())
            return true;
        return false;
    }
}
