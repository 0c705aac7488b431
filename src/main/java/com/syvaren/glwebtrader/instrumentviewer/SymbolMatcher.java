/*
 * Glazed Lists matcher for option chain rows. Header rows always pass. Any other row is treated as
 * an InstrumentRowPairSource and passes only when its detail label is non-null and the owner's
 * isStrikeWithinLimit accepts that label.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.InstrumentRowPairSource;

import ca.odell.glazedlists.matchers.Matcher;

final class SymbolMatcher implements Matcher {
    private OptionChainPanel owner;

    SymbolMatcher(OptionChainPanel optionChainPanel) {
        this.owner = optionChainPanel;
    }

    @Override
    public final boolean matches(Object row) {
        InstrumentRow instrumentRow = (InstrumentRow) row;
        if (instrumentRow.isHeader()) {
            return true;
        }
        InstrumentRowPairSource instrumentViewerPairedRow = (InstrumentRowPairSource) instrumentRow;
        String underlyingKey = instrumentViewerPairedRow.getDetailLabel();
        return (underlyingKey != null) ? this.owner.isStrikeWithinLimit(underlyingKey)
                : false;
    }
}
