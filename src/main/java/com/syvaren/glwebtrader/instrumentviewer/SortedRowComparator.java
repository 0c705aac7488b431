/*
 * Orders viewer rows by wrapping each row's trade type and order in a KeyValuePair and comparing
 * the pairs with the delegate, so those two values alone decide position.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.obvevex.ostp.clientserver.admin.KeyValuePair;

import java.util.Comparator;

final class SortedRowComparator implements Comparator {

    private Comparator<KeyValuePair> delegate;

    SortedRowComparator(FuturesInstrumentViewer viewer, Comparator<KeyValuePair> comparator) {
        delegate = comparator;
    }

    @Override
    public final int compare(Object o, Object o1) {
        InstrumentViewerRow row1 = (InstrumentViewerRow)o;
        InstrumentViewerRow row2 = (InstrumentViewerRow)o1;
        return delegate.compare(new KeyValuePair(row1.getTradeType(), row1.getOrder()),
                new KeyValuePair(row2.getTradeType(), row2.getOrder()));
    }
}
