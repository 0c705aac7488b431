/*
 * Orders instrument rows by text, using the label for header rows and the description for others.
 * Ties are broken by price through AppUtils.compareNullableWithNulls.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.InstrumentRowPairSource;

import java.util.Comparator;

final class ViewerRowComparator implements Comparator {
    ViewerRowComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        int sort;
        InstrumentRowPairSource row1 = (InstrumentRowPairSource) first;
        InstrumentRowPairSource row2 = (InstrumentRowPairSource) second;
        // Header rows are cast to IndividualInstrumentViewer. Two rows both described "X", for
        // example, tie here and are then ordered by price.
        sort = ((row1.isHeader() ? ((IndividualInstrumentViewer) row1).getLabel() : row1.getDescription()).compareTo(row2.isHeader() ? ((IndividualInstrumentViewer) row2).getLabel() : row2.getDescription()));
        if (sort == 0) {
            sort = AppUtils.compareNullableWithNulls(row1.getPriceValue(), row2.getPriceValue(), false);
        }

        return sort;
    }
}
