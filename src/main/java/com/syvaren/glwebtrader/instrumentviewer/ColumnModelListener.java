/*
 * Reacts to column model changes of an InstrumentViewerPanel. A removed or moved column repaints
 * the rows at once, while an added column posts an OwnerRefreshRunnable to the event dispatch
 * thread instead of acting inside the event. Selection and margin changes do nothing.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

final class ColumnModelListener implements TableColumnModelListener {
    final InstrumentViewerPanel owner;
    ColumnModelListener(InstrumentViewerPanel owner) {
        this.owner = owner;
    }
    public final void columnSelectionChanged(ListSelectionEvent e)
    {
    }

    public final void columnMarginChanged(ChangeEvent e)
    {
    }
    
    public final void columnRemoved(TableColumnModelEvent e)
    {
        owner.repaintRows();
    }
    
    public final void columnMoved(TableColumnModelEvent e)
    {
        owner.repaintRows();
    }
    
    public final void columnAdded(TableColumnModelEvent e)
    {
        // handled later on the event dispatch thread
        SwingUtilities.invokeLater(new OwnerRefreshRunnable(this));
    }

}
