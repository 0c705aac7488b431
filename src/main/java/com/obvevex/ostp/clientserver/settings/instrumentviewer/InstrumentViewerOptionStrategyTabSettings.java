/*
 * Tab settings for an option strategy view, adding a maturity string to the inherited tab fields.
 * The constructor takes maturities as an array and stores them joined into one string by
 * Strings.join.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import app.ui.Strings;

import java.io.Serializable;

public class InstrumentViewerOptionStrategyTabSettings extends InstrumentViewerTabSettings implements Serializable {

    private static final long serialVersionUID = -3290425938311335030L;
    private String maturity;

    public InstrumentViewerOptionStrategyTabSettings() {
        // default constructor empty on purpose
    }

    public InstrumentViewerOptionStrategyTabSettings(String account, String name, String exchange,
            String instrumentCode, String[] maturity, String[] expandedRows, InstrumentViewerRowSettings[] rowSettings,
            String[] hiddenColumns, boolean allExpiriesExpanded, boolean shouldShowOnlyIsoStrategy) {
        super(account, name, exchange, instrumentCode, expandedRows, rowSettings, hiddenColumns, allExpiriesExpanded,
                shouldShowOnlyIsoStrategy);
        this.maturity = Strings.join(maturity);
    }

    public String getMaturity() {
        return maturity;
    }

    /**
     * Takes an already joined string and stores it as-is, so callers must pass the same format the
     * constructor produces.
     */
    public void setMaturity(String maturity) {
        this.maturity = maturity;
    }

}
