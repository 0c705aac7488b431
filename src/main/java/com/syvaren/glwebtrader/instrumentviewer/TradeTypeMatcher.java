/*
 * Accepts a row with a non-null trade type that the filter has ticked, or any typed row when there
 * is no filter, the same rule matchesFilter applies.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.clientserver.order.TradeType;

final class TradeTypeMatcher implements Matcher {

    private FuturesInstrumentViewer viewer;

    TradeTypeMatcher(FuturesInstrumentViewer match) {
        viewer = match;
    }

    @Override
    public final boolean matches(Object object) {
        InstrumentViewerRow irow = (InstrumentViewerRow)object;
        TradeType type = irow.getTradeType();
        
        if (type != null && ((viewer.tradeTypeFilter == null) || viewer.tradeTypeFilter.isTypeSelected(type))) {
            return true;
        }
        return false;
    }
}
