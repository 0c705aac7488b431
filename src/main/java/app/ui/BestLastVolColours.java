/*
 * Exposes the best last volume colour settings to InstrumentColourRule as a rule with no side. It
 * applies custom colours only to cells not already on a Color.WHITE background.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

public final class BestLastVolColours extends app.ui.InstrumentColourRule {
    public BestLastVolColours(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 rowSettings, com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 defaultSettings) {
        // BS_NONE means implied cells get null colours from applyColours.
        super(BuySell.BS_NONE, rowSettings, defaultSettings);
    }

    @Override
    public final Color getBackgroundColour() {
        return defaultSettings.getBestLastVolBackgroundColour();
    }

    @Override
    public final Color getForegroundColour() {
        return defaultSettings.getBestLastVolForegroundColour();
    }

    @Override
    public final Color getRowBackgroundColour() {
        return rowSettings.getBestLastVolBackgroundColour();
    }

    @Override
    public final Color getRowForegroundColour() {
        return rowSettings.getBestLastVolForegroundColour();
    }

    @Override
    public final boolean hasCustomColours() {
        // (row non-null and row flag) or default flag; example: row flag false and default flag
        // true returns true, so the default pair is used.
        if (rowSettings != null && rowSettings.isCustomBestLastVolColours() || defaultSettings.isCustomBestLastVolColours())
            return true;
        return false;
    }

    @Override
    public final boolean hasCustomRowColours() {
        // False whenever rowSettings is null.
        if (rowSettings != null && rowSettings.isCustomBestLastVolColours())
            return true;
        return false;
    }
}
