/*
 * Connects the best cumulative bid volume colour settings to InstrumentColourRule. Flags pick
 * row-level over default colours, and the buy side makes implied cells use the implied bid
 * colours.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

public final class BestCumulativeBidVolColours extends app.ui.InstrumentColourRule {

    public BestCumulativeBidVolColours(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 rowSettings,
                                       com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 defaultSettings) {
        // Only the row-level settings can later be swapped through setColourSettings; the defaults
        // and the side stay fixed.
        super(BuySell.BS_BUY, rowSettings, defaultSettings);
    }

    @Override
    public final Color getBackgroundColour() {
        return defaultSettings.getBestCumulativeBidVolBackgroundColour();
    }

    @Override
    public final Color getForegroundColour() {
        return defaultSettings.getBestCumulativeBidVolForegroundColour();
    }

    @Override
    public final Color getRowBackgroundColour() {
        return rowSettings.getBestCumulativeBidVolBackgroundColour();
    }

    @Override
    public final Color getRowForegroundColour() {
        return rowSettings.getBestCumulativeBidVolForegroundColour();
    }

    @Override
    public final boolean hasCustomColours() {
        // Because && binds tighter than ||, a custom default flag returns true even when
        // rowSettings is null.
        if (rowSettings != null && rowSettings.isCustomBestCumulativeBidVolColours() || defaultSettings.isCustomBestCumulativeBidVolColours())
            return true;
        return false;
    }

    @Override
    public final boolean hasCustomRowColours() {
        // When this is true, applyColours uses the row getters below instead of the default ones.
        if (rowSettings != null && rowSettings.isCustomBestCumulativeBidVolColours())
            return true;
        return false;
    }
}
