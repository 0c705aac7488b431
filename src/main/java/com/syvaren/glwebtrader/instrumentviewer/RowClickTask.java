/*
 * Runs after a mouse release on the instrument table and decides between a double-click action and
 * the context menu. It maps the click point to a row through the table's EventTableModel. A double
 * click on a row whose contract passes isRemovable calls findNextMatch(0). Every other click,
 * including one outside any row, goes to the listener's showPopupMenu.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;

import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class RowClickTask implements Runnable {
    private MouseEvent event;
    private TablePopupListener listener;

    RowClickTask( TablePopupListener tablePopupListener, MouseEvent e )
    {
        this.listener = tablePopupListener;
        this.event = e;
    }

    public final void run()
    {
        JTable table = listener.owner.getTable();
        int row = table.rowAtPoint(this.event.getPoint());
        // The cast requires the table model to be a Glazed Lists EventTableModel, otherwise a
        // ClassCastException is thrown.
        EventTableModel model = (EventTableModel)table.getModel(); 

        // rowAtPoint gives -1 when the point lies outside every row.
        if ( row >= 0 && row < model.getRowCount() )
        {
            InstrumentViewerRow item = (InstrumentViewerRow) model.getElementAt(row);
            Contract contract = item == null ? null : item.getOrder();

            if ( this.event.getClickCount() == 2 && CustomInstrumentViewerTab.isRemovable(contract) )
            {
                listener.owner.findNextMatch(0);
            }
            else
            {
                listener.showPopupMenu( this.event );
            }
        }    
        else
        {        
            listener.showPopupMenu( this.event ); 
        }
    }
}
