/*
 * Adapts a labelled row, built by LabelRow from a label and individual viewer settings, to
 * InstrumentRowPairSource. Every accessor here returns null, so this row supplies no detail label,
 * cell value, views, description or price.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.CellValue;
import app.ui.InstrumentRowPairSource;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;

public final class IndividualInstrumentViewer extends LabelRow implements InstrumentRowPairSource {
    public IndividualInstrumentViewer(String label, InstrumentViewerIndividualSettings individual) {
        // ViewerRowComparator sorts header rows of this type by getLabel, since getDescription
        // here returns null.
        super(label, individual);
    }

    @Override
    public final String getDetailLabel() {
        return null;
    }

    public final CellValue getCellValue() {
        return null;
    }

    @Override
    public final InstrumentViewerRow getFirstView() {
        return null;
    }

    @Override
    public final InstrumentViewerRow getSecondView() {
        return null;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final Double getPriceValue() {
        return null;
    }
}
