/*
 * Carries the source viewer, the dragged rows and a map of row names from InstrumentTransferable
 * to a drop target under the handler's flavor. It has no setters.
 */
package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentRow;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2;

import java.util.Map;

public final class InstrumentTransferData
{
    public InstrumentTransferData(InstrumentViewerPanel2 viewer, InstrumentRow rows[], Map properties, boolean includeRowColours, boolean includeRowFormat)
    {
        this.viewer = viewer;
        this.rows = rows;
        this.properties = properties;
    }

    public final InstrumentViewerPanel2 getViewer()
    {
        return viewer;
    }

    /**
     * Returns the stored array itself, so changes made through it are visible to every holder.
     */
    public final InstrumentRow[] getRows()
    {
        return rows;
    }

    public final Map getProperties()
    {
        return properties;
    }

    private InstrumentViewerPanel2 viewer;
    private InstrumentRow rows[];
    private Map properties;
}
