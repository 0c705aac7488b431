/*
 * Maps the best bid price colour settings onto InstrumentColourRule: the default getters read
 * defaultSettings, the row getters read rowSettings, and the two flags decide which pair
 * applyColours uses.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

public final class BestBidPriceColours extends app.ui.InstrumentColourRule {
    public BestBidPriceColours(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 rowSettings, com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 defaultSettings) {
        // Buy side only matters for implied cells, where applyColours picks the implied bid
        // colours.
        super(BuySell.BS_BUY, rowSettings, defaultSettings);
    }

    @Override
    public final Color getBackgroundColour() {
        return defaultSettings.getBestBidPriceBackgroundColour();
    }

    @Override
    public final Color getForegroundColour() {
        return defaultSettings.getBestBidPriceForegroundColour();
    }

    @Override
    public final Color getRowBackgroundColour() {
        return rowSettings.getBestBidPriceBackgroundColour();
    }

    @Override
    public final Color getRowForegroundColour() {
        return rowSettings.getBestBidPriceForegroundColour();
    }

    @Override
    public final boolean hasCustomColours() {
        // True when either the row or the default settings mark best bid price as custom; when
        // rowSettings is null, only the default flag counts.
        if (rowSettings != null && rowSettings.isCustomBestBidPriceColours() || defaultSettings.isCustomBestBidPriceColours())
            return true;
        return false;
    }

    @Override
    public final boolean hasCustomRowColours() {
        // False whenever rowSettings is null, which stops applyColours from calling the row
        // getters on null.
        if (rowSettings != null && rowSettings.isCustomBestBidPriceColours())
            return true;
        return false;
    }
}
