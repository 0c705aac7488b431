/*
 * Orders trading default rows by exchange and then by instrument, both ignoring case; the
 * controller passed to the constructor is not used.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.AppUtils;

import java.util.Comparator;

final class ExchangeInstrumentComparator implements Comparator {
    ExchangeInstrumentComparator(TradingDefaultsController controller) {
    }

    @Override
    public final int compare(Object oo1, Object oo2) {
        TradingDefaultInfo o1 = (TradingDefaultInfo) oo1;
        TradingDefaultInfo o2 = (TradingDefaultInfo) oo2;
        int res = AppUtils.compareStringsIgnoreCase(o1.getExchange(), o2.getExchange());
        // Instrument only breaks ties, so rows with the same exchange stay grouped together.
        return res == 0 ? AppUtils.compareStringsIgnoreCase(o1.getInstrument(), o2.getInstrument()) : res;
    }
}
