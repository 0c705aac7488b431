/*
 * Supplies the best valuation price colours to InstrumentColourRule with no side. It forces its
 * custom colours onto cells even when their background is Color.WHITE.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;

public final class BestValPriceColours extends app.ui.InstrumentColourRule {
    public BestValPriceColours(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 rowSettings, com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 defaultSettings) {
        // BS_NONE means implied cells receive null colours in applyColours.
        super(BuySell.BS_NONE, rowSettings, defaultSettings);
    }

    @Override
    public final Color getBackgroundColour() {
        return defaultSettings.getBestValPriceBackgroundColour();
    }

    @Override
    public final Color getForegroundColour() {
        return defaultSettings.getBestValPriceForegroundColour();
    }

    @Override
    public final Color getRowBackgroundColour() {
        return rowSettings.getBestValPriceBackgroundColour();
    }

    @Override
    public final Color getRowForegroundColour() {
        return rowSettings.getBestValPriceForegroundColour();
    }

    @Override
    public final boolean hasCustomColours() {
        // Precedence is (row present and row flag) or default flag.
        if (rowSettings != null && rowSettings.isCustomBestValPriceColours() || defaultSettings.isCustomBestValPriceColours())
            return true;
        return false;
	}

	@Override
	public final boolean hasCustomRowColours() {
        if (rowSettings != null && rowSettings.isCustomBestValPriceColours())
            return true;
        return false;
	}

	/**
	 * Overrides the base rule so that a white background does not block custom colours.
	 */
	@Override
	protected final boolean alwaysApplies() {
		return true;
	}
}
