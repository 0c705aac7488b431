/*
 * Keeps a set of JTables in step with one TableSettingsPanel. The appearance listener is
 * registered on the panel at construction, and the column sync listener is added to each linked
 * table's column model. Panel edits therefore flow out to the tables, column moves and width
 * changes flow between tables, and visibility changes flow back to the panel.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.TableSettings;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * A TableLinker links up a number of tables to a settings panel. Any changes
 * to field colours, font and column names and visibility will be immediately
 * applied to all of the tables.
 */
public class TableLinker
{
    protected TableSettingsPanel panel;
    private TableAppearanceListener appearanceListener;
    private ColumnSyncListener columnListener;
    /**
     * Raw set created on the first link and null until then; the listeners check for that null. A
     * HashSet gives no order.
     */
    Set tables;
    /**
     * Static, so shared by every linker in the process. It is cleared while a listener applies
     * changes, so the events those changes raise are not propagated again.
     */
    protected static boolean syncEnabled = true;
    protected static boolean widthSyncEnabled = true;
    
    public TableLinker(TableSettingsPanel panel)
    {
	this.panel = panel;
	this.appearanceListener = new TableAppearanceListener(this);
	this.columnListener = new ColumnSyncListener(this);
	this.panel.addListener(appearanceListener);
    }
    
    public final void linkTable(JTable table, boolean undoable)
    {
	// The listeners cast the model to AbstractTableModel to call fireTableDataChanged, so other
	// models are rejected up front.
	if (!(table.getModel() instanceof AbstractTableModel))
	    throw new IllegalArgumentException("TableModel must extend AbstractTableModel");
	// Captured before the table is added, so for the first table these settings come from the
	// panel rows rather than from a table.
	TableSettings tableSettings = getSettings();
	
	if (tables == null)
	    tables = new HashSet(13);
	
	tables.add(table);
	
	// A non-undoable link pushes the captured settings onto the new table straight away.
	if (!undoable)
	{
	    AppUtils.applyTableSettings(table, tableSettings, panel.isColoursEnabled());
	}
	
	TableColumnModel model = table.getColumnModel();
	// The cast requires a VisibleColumnModel. Visibility changes in it are reported to the sync
	// listener, which updates the panel.
	model.addColumnModelListener(columnListener);
	((VisibleColumnModel)model).addListener(columnListener);	
    }
    
    public final TableSettings getSettings()
    {
    	TableSettings tableSettings;
	// With tables linked, settings are captured from whichever table the HashSet yields first;
	// with none linked, from the panel alone.
	if (tables != null && tables.size() > 0)
	    tableSettings = panel.captureSettings((JTable)tables.toArray(new JTable[0])[0]);
	else
	    tableSettings = panel.captureSettings(null);
	return tableSettings;
    }
    
}
