/*
 * InstrumentRow extended with access to two viewer rows plus description, codes, detail label and
 * price.
 */
package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentRow;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow;

public interface InstrumentRowPairSource extends InstrumentRow {
    InstrumentViewerRow getFirstView();
    InstrumentViewerRow getSecondView();
    String getDescription();
    String getSuffixedCode();
    String getDetailLabel();
    Double getPriceValue();
}
