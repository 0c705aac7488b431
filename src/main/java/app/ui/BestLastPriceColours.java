/*
 * Supplies the best last price colours to InstrumentColourRule with no side. Because it keeps the
 * base alwaysApplies, its custom colours only reach cells whose background is not Color.WHITE.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

public final class BestLastPriceColours extends app.ui.InstrumentColourRule {
    public BestLastPriceColours(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 rowSettings, com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 defaultSettings) {
        // With BS_NONE, implied cells receive null for both colours in applyColours.
        super(BuySell.BS_NONE, rowSettings, defaultSettings);
    }

    @Override
    public final Color getBackgroundColour() {
        return defaultSettings.getBestLastPriceBackgroundColour();
    }

    @Override
    public final Color getForegroundColour() {
        return defaultSettings.getBestLastPriceForegroundColour();
    }

    @Override
    public final Color getRowBackgroundColour() {
        return rowSettings.getBestLastPriceBackgroundColour();
    }

    @Override
    public final Color getRowForegroundColour() {
        return rowSettings.getBestLastPriceForegroundColour();
    }

    @Override
    public final boolean hasCustomColours() {
        // Row flag counts only when rowSettings is present; the default flag alone also yields
        // true.
        if (rowSettings != null && rowSettings.isCustomBestLastPriceColours() || defaultSettings.isCustomBestLastPriceColours())
            return true;
        return false;
    }

    @Override
    public final boolean hasCustomRowColours() {
        // Decides row over default colours in applyColours, and guards the row getters against a
        // null rowSettings.
        if (rowSettings != null && rowSettings.isCustomBestLastPriceColours())
            return true;
        return false;
    }
}
