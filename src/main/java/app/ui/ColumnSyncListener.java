/*
 * Keeps the column layouts of all tables linked to one TableLinker in step, and passes column
 * visibility and font changes from linked tables back into the settings panel. It listens on each
 * linked table's column model. When one model reports a width change or a move, the same change is
 * applied to every other linked table. The static TableLinker.syncEnabled flag is off while those
 * changes are made, so the events they raise in the other tables are not propagated again.
 */
package app.ui;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

final class ColumnSyncListener
    implements SettingsListener2, TableColumnModelListener
{

    private TableLinker owner;
    
    ColumnSyncListener(TableLinker owner)
    {
	this.owner = owner;
    }

    public final void columnAdded(TableColumnModelEvent e)
    {
    }

    public final void columnMarginChanged(ChangeEvent e)
    {
	// Both static flags must be on. They are shared by every linker, so a sync running in one
	// linker also blocks the others.
	if (TableLinker.syncEnabled && TableLinker.widthSyncEnabled)
	{
	    TableLinker.syncEnabled = false;
	    TableColumnModel sourceModel = (TableColumnModel)e.getSource();
	    
	    // get col widths
	    int[] widths = new int[sourceModel.getColumnCount()];
	    for (int i=0; i<sourceModel.getColumnCount(); i++)
	    {
		widths[i] = 
		    sourceModel.getColumn(i)
		    	.getPreferredWidth();
	    }
	    
	    Iterator it = this.owner.tables.iterator();
	    JTable table;
	    while (it.hasNext())
	    {
		table = (JTable)it.next();
		// Only tables with auto-resize off receive the widths.
		if (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
		{
		    TableColumnModel model = table.getColumnModel();
	        	
		    if (model != sourceModel)
		    {
			for (int i=0; i<model.getColumnCount(); i++)
			{
			    model.getColumn(i)
				    .setPreferredWidth(widths[i]);
			}
		    }
		}
	    }
	    
	    TableLinker.syncEnabled = true;
	}
    }

    public final void columnMoved(TableColumnModelEvent e)
    {
	int from = e.getFromIndex();
	int to = e.getToIndex();
	
	// A move to the same index changes nothing and is ignored.
	if (from != to)
	{
	    if (TableLinker.syncEnabled)
	    {
		TableLinker.syncEnabled = false;

        	Iterator it = this.owner.tables.iterator();
        	while (it.hasNext())
        	{
        	    JTable table = (JTable)it.next();
        	    // The source table has already moved, so every other table is given the same view
        	    // indexes.
        	    if ((TableColumnModel)e.getSource() != table.getColumnModel())
        		table.moveColumn(from, to);
        	}

        	TableLinker.syncEnabled = true;
	    }
	}
    }

    public final void columnRemoved(TableColumnModelEvent e)
    {
    }

    public final void columnSelectionChanged(ListSelectionEvent e)
    {
    }

    // ----------------------------------------------------------------

    public final void setColumnTitle(String string, int i)
    {
	// no action
    }

    /**
     * Reached through the column model's own listener. It updates the panel's check box for the
     * column.
     */
    public final void setColumnVisible(boolean b, int i)
    {
	this.owner.panel.setColumnVisible(b, i);
    }

    public final void setHighlightColors(Color c, Color c1)
    {
    }

    public final void setLowlightColors(Color c, Color c1)
    {
    }

    /**
     * fontChanged broadcasts the font to the panel's listeners, then selectFont updates the font
     * controls to match.
     */
    public final void setFont(Font font)
    {
	if (this.owner.panel.isFontEnabled())
	{
	    this.owner.panel.fontChanged(font);
	    this.owner.panel.selectFont(font);
	}
    }

}
