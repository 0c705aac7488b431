/*
 * Supplies the best own ask volume colours to InstrumentColourRule as a sell-side rule. Row-level
 * settings win over defaults when both are flagged custom.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

public final class BestMyAskVolColours extends app.ui.InstrumentColourRule {
    public BestMyAskVolColours(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 rowSettings, com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 defaultSettings) {
        // Sell side makes implied cells take the implied offer colours in applyColours.
        super(BuySell.BS_SELL, rowSettings, defaultSettings);
    }

    @Override
    public final Color getBackgroundColour() {
        return defaultSettings.getBestMyAskVolBackgroundColour();
    }

    @Override
    public final Color getForegroundColour() {
        return defaultSettings.getBestMyAskVolForegroundColour();
    }

    @Override
    public final Color getRowBackgroundColour() {
        return rowSettings.getBestMyAskVolBackgroundColour();
    }

    @Override
    public final Color getRowForegroundColour() {
        return rowSettings.getBestMyAskVolForegroundColour();
    }

    @Override
    public final boolean hasCustomColours() {
        // Either settings object flagging these colours as custom is enough; defaultSettings must
        // not be null.
        if (rowSettings != null && rowSettings.isCustomBestMyAskVolColours() || defaultSettings.isCustomBestMyAskVolColours())
            return true;
        return false;
    }

    @Override
    public final boolean hasCustomRowColours() {
        // When true, applyColours reads the row getters, which would fail on a null rowSettings
        // without this check.
        if (rowSettings != null && rowSettings.isCustomBestMyAskVolColours())
            return true;
        return false;
    }
}
