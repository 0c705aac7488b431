/*
 * Supplies the best day volume colours to InstrumentColourRule with no buy or sell side. It also
 * overrides alwaysApplies, so its custom colours reach cells whatever their current background.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

public final class BestDayVolColours extends app.ui.InstrumentColourRule {
    public BestDayVolColours(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 rowSettings, com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 defaultSettings) {
        // With BS_NONE, applyColours passes null for both colours on implied cells.
        super(BuySell.BS_NONE, rowSettings, defaultSettings);
    }

    @Override
    public final Color getBackgroundColour() {
        return defaultSettings.getBestDayVolBackgroundColour();
    }

    @Override
    public final Color getForegroundColour() {
        return defaultSettings.getBestDayVolForegroundColour();
    }

    @Override
    public final Color getRowBackgroundColour() {
        return rowSettings.getBestDayVolBackgroundColour();
    }

    @Override
    public final Color getRowForegroundColour() {
        return rowSettings.getBestDayVolForegroundColour();
    }

    @Override
    public final boolean hasCustomColours() {
        // True if either settings object flags best day volume as custom; rowSettings may be null,
        // defaultSettings may not.
        if (rowSettings != null && rowSettings.isCustomBestDayVolColours() || defaultSettings.isCustomBestDayVolColours())
            return true;
        return false;
    }

    @Override
    public final boolean hasCustomRowColours() {
        if (rowSettings != null && rowSettings.isCustomBestDayVolColours())
            return true;
        return false;
    }

    /**
     * Returning true lets custom colours reach cells whose background is still Color.WHITE, which
     * the base rule would otherwise skip.
     */
    @Override
    protected final boolean alwaysApplies() {
        return true;
    }
}
