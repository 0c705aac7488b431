package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentRow;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewer;
import com.syvaren.glwebtrader.instrumentviewer.LabelRow;
import com.syvaren.glwebtrader.instrumentviewer.ViewerRow;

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

    /**
     * Handler that packages the viewer's selected rows for drag and copy.
     */
    public InstrumentTransferHandler(InstrumentViewer panel)
    {
        this.panel = panel;
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor flavors[])
    {
        return true;
    }

    /**
     * Each selected row is resolved to its top-level row; duplicate instruments collapse in the
     * set.
     */
    @Override
    protected Transferable createTransferable(JComponent c)
    {
        int selectedRows[] = panel.getTable().getSelectedRows();
        InstrumentTransferable data = new InstrumentTransferable(panel);
        for(int i = 0; i < selectedRows.length; i++)
        {
            ViewerRow row;

            // walk up to the top-level row
            for(row = panel.getRow(selectedRows[i]); row.hasParent(); row = row.getParent());

            if(row instanceof InstrumentRow)
                data.addInstrument((InstrumentRow)row);
            else
            {
                // Any top-level row that is not an InstrumentRow must be an
                // InstrumentRowPairSource, or the cast throws.
                InstrumentRowPairSource row2 = (InstrumentRowPairSource)row;
                // With row format on, only the second instrument is taken; with it off, only the
                // first.
                if(row2.getFirstInstrument() != null && !data.hasRowFormat())
                    data.addInstrument(row2.getFirstInstrument());
                if(row2.getSecondInstrument() != null && data.hasRowFormat())
                    data.addInstrument(row2.getSecondInstrument());
            }
            // Row names are keyed by selection index, not by instrument.
            if(row.isLabelRow())
                data.addRowName(selectedRows[i], ((LabelRow)row).getLabel());
        }

        data.setViewer(panel);
        return data;
    }

    @Override
    public int getSourceActions(JComponent c)
    {
        // 3 is TransferHandler.COPY_OR_MOVE.
        return 3;
    }

    static
    {
        DataFlavor flavor;
        try
        {
            // JVM-local object reference flavour, so data only passes inside one JVM.
            flavor = new DataFlavor((new StringBuilder("application/x-java-jvm-local-objectref;class=\"")).append(Contract[].class.getName()).append("\"").toString());
        } catch(ClassNotFoundException e)
        {
            // If flavour creation fails, FLAVOR is null and the flavour checks compare against
            // null.
            flavor = null;
            LOGGER.error(e.getMessage(), e);
        }
        FLAVOR = flavor;
    }

    private final InstrumentViewer panel;
}
