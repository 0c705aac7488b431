/*
 * Collects dragged instrument rows and their label names, then hands them out in one of two
 * flavors: an array of the rows' contracts, or an InstrumentTransferData wrapping the viewer, rows
 * and names. Rows keep the order in which they were added, and duplicates are dropped; names are
 * ordered by row index. The two flags are fixed from the viewer at construction.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentRow;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class InstrumentTransferable implements Transferable {
	/**
	 * Insertion-ordered; adding a row that is already present leaves the set unchanged.
	 */
	private final Set instruments = new LinkedHashSet();
	/**
	 * Keyed by autoboxed int index, so names iterate in ascending index order, and a repeated
	 * index replaces the earlier name.
	 */
	private final Map rowNames = new TreeMap();
    private boolean includeRowColours;
    private boolean includeRowFormat;
    private InstrumentViewerPanel2 viewer;

    /**
     * viewer must not be null; both flags stay false unless the viewer is multi-select, and then
     * includeRowColours is true and includeRowFormat follows isSortable.
     */
    public InstrumentTransferable(InstrumentViewerPanel2 viewer) {
        this.viewer = viewer;
        if (viewer.isMultiSelect()) {
            includeRowColours = viewer.isMultiSelect();
            includeRowFormat = viewer.isSortable();
        }
    }

    public final void setViewer(InstrumentViewerPanel2 viewer) {
        this.viewer = viewer;
    }

    public final void addRowName(int index, String name) {
        rowNames.put(index, name);
    }

    public final void addInstrument(InstrumentRow instrument) {
        instruments.add(instrument);
    }

    @Override
    public final DataFlavor[] getTransferDataFlavors() {
        return (new DataFlavor[] {
            InstrumentTransferHandler.FLAVOR, ContractTransferable.CONTRACT_FLAVOR
        });
    }

    /**
     * Compares by identity, so only the two shared flavor instances match, not an equal DataFlavor
     * built elsewhere.
     */
    @Override
    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        if (flavor == InstrumentTransferHandler.FLAVOR || flavor == ContractTransferable.CONTRACT_FLAVOR) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException {
        Object data;
        // Rows with a null contract are skipped, so the array can be shorter than the row set;
        // example: row A with contract cA plus row B without a contract gives [cA].
        if (flavor == ContractTransferable.CONTRACT_FLAVOR) {
            List contracts = new ArrayList(instruments.size());
            for (Iterator it = instruments.iterator(); it.hasNext(); ) {
                InstrumentRow row = (InstrumentRow) it.next();
                GLContract c = row.getContract();
                if (c != null) {
                    contracts.add(c);
                }
            }

            data = (GLContract[]) contracts.toArray(new GLContract[contracts.size()]);
        } else if (flavor == InstrumentTransferHandler.FLAVOR) {
            // A fresh row array is built on each call, but rowNames is passed as the live map.
            data = new InstrumentTransferData(
                    viewer,
                    (InstrumentRow[]) instruments.toArray(new InstrumentRow[instruments.size()]),
                    rowNames,
                    includeRowColours,
                    includeRowFormat
            );
        } else {
            throw new UnsupportedFlavorException(flavor);
        }

        return data;
    }

    /**
     * Reports the format flag fixed in the constructor.
     */
    public final boolean hasRowFormat() {
        return includeRowFormat;
    }

}
