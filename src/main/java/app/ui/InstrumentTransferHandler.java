/*
 * Builds the drag payload for the instrument viewer table. createTransferable gathers each
 * selected row's top-level row and label name into an InstrumentTransferable, and the static
 * FLAVOR identifies that payload within the JVM. Imports are accepted for any flavors, and copy or
 * move is offered as the source action.
 */
package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentRow;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2;
import com.syvaren.glwebtrader.instrumentviewer.LabelRow;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstrumentTransferHandler extends TransferHandler
{

    private static final Logger LOGGER = LoggerFactory.getLogger(InstrumentTransferHandler.class);
    private static final long serialVersionUID = 8738344625776812311L;
    public static final DataFlavor FLAVOR;

    public InstrumentTransferHandler(InstrumentViewerPanel2 panel)
    {
        this.panel = panel;
    }

    /**
     * Accepts every import without inspecting the component or the flavors.
     */
    @Override
    public boolean canImport(JComponent c, DataFlavor flavors[])
    {
        return true;
    }

    @Override
    protected Transferable createTransferable(JComponent c)
    {
        int selectedRows[] = panel.getTable().getSelectedRows();
        InstrumentTransferable data = new InstrumentTransferable(panel);
        for(int i = 0; i < selectedRows.length; i++)
        {
            InstrumentRow row;

            // walk up to the top-level row
            for(row = panel.getRow(selectedRows[i]); row.getParentRow() != null; row = row.getParentRow());

            if(row instanceof InstrumentRow)
                data.addInstrument(row);
            else
            {
                InstrumentRowPairSource row2 = (InstrumentRowPairSource)row;
                if(row2.getFirstView() != null && !data.hasRowFormat())
                    data.addInstrument(row2.getFirstView());
                if(row2.getSecondView() != null && data.hasRowFormat())
                    data.addInstrument(row2.getSecondView());
            }
            // Names are keyed by the selected index, so two selected children of one label row add
            // two entries with the same label.
            if(row instanceof LabelRow)
                data.addRowName(selectedRows[i], ((LabelRow)row).getLabel());
        }

        data.setViewer(panel);
        return data;
    }

    /**
     * 3 equals TransferHandler.COPY_OR_MOVE, so both copy and move are offered.
     */
    @Override
    public int getSourceActions(JComponent c)
    {
        return 3;
    }

    /**
     * Builds a local object reference flavor naming the Contract array class, usable only within
     * one JVM; if the class cannot be resolved, the error is logged and FLAVOR is null.
     */
    static
    {
        DataFlavor flavor;
        try
        {
            flavor = new DataFlavor((new StringBuilder("application/x-java-jvm-local-objectref;class=\"")).append(Contract[].class.getName()).append("\"").toString());
        } catch(ClassNotFoundException e)
        {
            flavor = null;
            LOGGER.error(e.getMessage(), e);
        }
        FLAVOR = flavor;
    }

    private final InstrumentViewerPanel2 panel;
}
