/*
 * Applies settings panel changes to every JTable registered with a TableLinker: column header
 * titles, column visibility, font and row height, and the highlight and lowlight colours of
 * striped renderers. Each method walks owner.tables, which stays null until the first table is
 * linked, so no table is touched before then. Column changes are located by model index, so they
 * reach the right column even when a table's view has been reordered.
 */
package app.ui;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

final class TableAppearanceListener
    implements SettingsListener2
{

    private TableLinker owner;
    
    TableAppearanceListener(TableLinker owner)
    {
	this.owner = owner;
    }

    /**
     * The first argument is the new title, because TableSettingsPanel.fireTitleChanged passes
     * newName here. Header values that are labels or filter editors are updated in place; any
     * other header value is replaced by the string.
     */
    public final void setColumnTitle(String oldName, int index)
    {
	if (this.owner.tables != null)
	{
    	    Iterator it = this.owner.tables.iterator();
    	    JTable table;
    	    TableColumn col;
    	    Object headerValue;
    	    
    	    while (it.hasNext())
    	    {
    		table = (JTable)it.next();
    		col = AppUtils.findColumnByModelIndex(table.getColumnModel(), index);
    		headerValue = col.getHeaderValue();
    		if (headerValue instanceof JLabel)
    		    ((JLabel)headerValue).setText(oldName);
    		else if (headerValue instanceof ColumnFilterEditor)
    		    ((ColumnFilterEditor)headerValue).setSingleItemModel(oldName);
    		else
    		    col.setHeaderValue(oldName);
    		// Updating a header value in place does not notify the header, so it is repainted
    		// explicitly.
    		table.getTableHeader().repaint();
    	    }
	}
    }

    public final void setColumnVisible(boolean visible, int index)
    {
	if (this.owner.tables != null)
	{
	    // Turned off so that ColumnSyncListener ignores the column model events that hiding or
	    // showing a column raises in each table.
	    TableLinker.syncEnabled = false;
	    
    	    Iterator it = this.owner.tables.iterator();
    	    JTable table;
    	    VisibleColumnModel model;
    	    while (it.hasNext())
    	    {
    		table = (JTable)it.next();
        	// Each linked table is expected to use a VisibleColumnModel; TableLinker.linkTable
        	// casts it the same way.
        	model = (VisibleColumnModel)table.getColumnModel();
    		TableColumn tblCol = 
    		    AppUtils.findColumnByModelIndex(model, index);
    		// Only tables whose column state differs are changed, which avoids redundant model
    		// events.
    		if (model.isColumnVisible(tblCol) != visible)
    		    model.setColumnVisibleNotify(tblCol, visible, false);
    	    }
    	    
    	    TableLinker.syncEnabled = true;
	}
    }

    public final void setFont(Font font)
    {
	// When locked, the header keeps its current point size and takes only the new family and
	// style. For example, a new 14pt font with a 12pt header gives a 12pt header in the new
	// family.
	boolean lockFontSize = this.owner.panel.isHeaderFontSizeLocked();
	
	if (font != null && this.owner.tables != null)
	{
    	    Iterator it = this.owner.tables.iterator();
    	    JTable table;
    	    Font headerFont;
    	    while (it.hasNext())
    	    {
    		table = (JTable)it.next();
    		if (lockFontSize)
    		{
    		    int size = table.getTableHeader().getFont().getSize();
    		    headerFont = new Font(
    			    font.getName(),
    			    font.getStyle(),
    			    size);
    		}
    		else
    		{
    		    headerFont = font;
    		}
    		table.setFont(font);
    		table.getTableHeader().setFont(headerFont);
    		// Row height follows the body font: a 12pt font gives 17-pixel rows.
    		table.setRowHeight(font.getSize() + 5);
    	    }
	}
    }

    /**
     * Highlight colours go into the third and fourth stripe colours of each StripeColors renderer
     * registered for the five classes below. The model then reports that all data changed, so the
     * table repaints with the new colours.
     */
    public final void setHighlightColors(Color c, Color c1)
    {
	if (this.owner.tables != null)
	{
    	    Iterator it = this.owner.tables.iterator();
    	    JTable table;
    	    TableCellRenderer r;
    	    while (it.hasNext())
    	    {
    		table = (JTable)it.next();
    		
    		// If several classes share one renderer object, it receives the same colours more than
    		// once, which has no further effect.
    		r = table.getDefaultRenderer(Object.class);
    		if (r instanceof StripeColors)
    		{
    		    ((StripeColors)r).setThirdColor(c);
    		    ((StripeColors)r).setFourthColor(c1);
    		}
    		
    		r = table.getDefaultRenderer(ColoredValue.class);
    		if (r instanceof StripeColors)
    		{
    		    ((StripeColors)r).setThirdColor(c);
    		    ((StripeColors)r).setFourthColor(c1);
    		}
    		
    		r = table.getDefaultRenderer(CellValue.class);
    		if (r instanceof StripeColors)
    		{
    		    ((StripeColors)r).setThirdColor(c);
    		    ((StripeColors)r).setFourthColor(c1);
    		}
    		
    		r = table.getDefaultRenderer(Double.class);
    		if (r instanceof StripeColors)
    		{
    		    ((StripeColors)r).setThirdColor(c);
    		    ((StripeColors)r).setFourthColor(c1);
    		}
    		
    		r = table.getDefaultRenderer(Boolean.class);
    		if (r instanceof StripeColors)
    		{
    		    ((StripeColors)r).setThirdColor(c);
    		    ((StripeColors)r).setFourthColor(c1);
    		}

        	((AbstractTableModel)table.getModel()).fireTableDataChanged();
    	    }
	}
    }

    /**
     * Lowlight colours go into the first and second stripe colours of the same renderers, and the
     * table is refreshed the same way.
     */
    public final void setLowlightColors(Color c, Color c1)
    {
	if (this.owner.tables != null)
	{
    	    Iterator it = this.owner.tables.iterator();
    	    JTable table;
    	    TableCellRenderer r;
    	    while (it.hasNext())
    	    {
    		table = (JTable)it.next();
        	
        	r = table.getDefaultRenderer(Object.class);
        	if (r instanceof StripeColors)
        	{
        	    ((StripeColors)r).setFirstColor(c);
        	    ((StripeColors)r).setSecondColor(c1);
        	}
        	
        	r = table.getDefaultRenderer(ColoredValue.class);
        	if (r instanceof StripeColors)
        	{
        	    ((StripeColors)r).setFirstColor(c);
        	    ((StripeColors)r).setSecondColor(c1);
        	}
        	
        	r = table.getDefaultRenderer(CellValue.class);
        	if (r instanceof StripeColors)
        	{
        	    ((StripeColors)r).setFirstColor(c);
        	    ((StripeColors)r).setSecondColor(c1);
        	}
        	
        	r = table.getDefaultRenderer(Double.class);
        	if (r instanceof StripeColors)
        	{
        	    ((StripeColors)r).setFirstColor(c);
        	    ((StripeColors)r).setSecondColor(c1);
        	}

        	r = table.getDefaultRenderer(Boolean.class);
        	if (r instanceof StripeColors)
        	{
        	    ((StripeColors)r).setFirstColor(c);
        	    ((StripeColors)r).setSecondColor(c1);
        	}
        	
        	((AbstractTableModel)table.getModel()).fireTableDataChanged();
    	    }
	}
    }

}
