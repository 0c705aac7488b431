/*
 * Builds a panel of per-column rows plus optional colour and font choosers, and broadcasts each
 * edit to registered SettingsListener2 instances. Column rows call back into fireTitleChanged and
 * fireVisibilityChanged, the colour panels into backgroundChanged and foregroundChanged, and the
 * font panel into fontChanged, and each of these fans the change out to every listener.
 * loadSettings and applySettings load TableSettings into the controls, and captureSettings
 * rebuilds TableSettings from either a table or the rows. The colour and font panels exist only
 * when the matching flags were set at construction, and loadSettings and captureSettings check
 * those flags before using them.
 */
package app.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.clientserver.settings.ColumnFilters;
import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TableSettingsPanel edits many of the properties of a {@link JTable}.
 * Currently, this includes column names and visibility, font and colours.
 * The panel can load its state from {@link TableSettings} and capture its
 * state as {@link TableSettings}.
 */
public class TableSettingsPanel
        extends JPanel
        implements FontListener2, ColourChangeListener
{
	@SuppressWarnings("hiding")
	private static final Logger log = LoggerFactory.getLogger(TableSettingsPanel.class);

    private static final long serialVersionUID = 1L;

    private static final Font defaultFont = UIManager.getFont("Table.font");

    /**
     * Synchronized set of listeners. Being a HashSet, it notifies in no fixed order, and adding
     * the same listener twice keeps one entry.
     */
    private final Set listeners = 
	Collections.synchronizedSet(new HashSet<SettingsListener2>(3));
    private final Set fixedColumns;
    /**
     * Indexes from the initVisibleIndexes argument. Their rows are built but left out of the grid,
     * and they are always set invisible when settings are loaded.
     */
    private final Set hiddenColumns;
    /**
     * Set from the fatFont argument. It decides whether rows have a title field and whether saved
     * names come from the rows or from the original names.
     */
    private final boolean editableNames;
    private final int columnCount;
    private final String[] columnNames;
    private ColumnRow[] columnRows;
    
    /**
     * Filter settings kept from the last loadSettings and returned when capturing without a table.
     */
    private ColumnFilters[] filterSettings;
    
    // font panel
    private FontChooserPanel fontPanel;
    // colour panels
    private ColourButtonPanel highlightPanel;
    private ColourButtonPanel lowlightPanel;

    private final boolean fontEnabled;
    private final boolean coloursEnabled;
    /**
     * A double, so the division in buildUI is not truncated before it is rounded up.
     */
    private double columnsPerRow = 4;
    
    public TableSettingsPanel(TableFormat tblFormat,
		   int[] fixedVisibleColumns,
		   int[] initVisibleIndexes,
		   boolean fatFont,
		   boolean collectFont,
		   boolean collectColours,
		   int numColsPerRow)
    {
	// Column names are taken from the table format in its column order, and each name's index
	// becomes that column's model index.
	this(getColumnNames(tblFormat),
		fixedVisibleColumns, initVisibleIndexes, fatFont,
		collectFont, collectColours, numColsPerRow);
    }
    
    private static String[] getColumnNames(TableFormat format)
    {
    	String[] columnNames = new String[format.getColumnCount()];
	    for (int i = 0; i < format.getColumnCount(); i++)
	    	columnNames[i] = format.getColumnName(i);
	    return columnNames;
    }

    private TableSettingsPanel(String[] initColumnNames,
    		   int[] fixedVisibleColumns,
    		   int[] initVisibleIndexes,
    		   boolean fatFont,
    		   boolean collectFont,
    		   boolean collectColours,
    		   int numColsPerRow)
    {
	// Both index arrays are turned into sets of boxed indexes; a null array means an empty set.
	Set fixedSet = new HashSet();
	if (fixedVisibleColumns != null)
	{
	    for (int i : fixedVisibleColumns)
	    	fixedSet.add(i);
	}
	this.fixedColumns = fixedSet;

	Set hiddenSet = new HashSet();
	if (initVisibleIndexes != null)
	{
	    for (int i : initVisibleIndexes)
	    	hiddenSet.add(i);
	}
	this.hiddenColumns = hiddenSet;
	
	this.editableNames = fatFont;
	this.columnCount = initColumnNames.length;
	this.fontEnabled = collectFont;
	this.coloursEnabled = collectColours;
	this.columnNames = initColumnNames;
	this.columnsPerRow = numColsPerRow;

	buildUI();
    }
    
    
    /**
     * Loads the current state into the panel, then applies the settings of
     * any columns the restore point has beyond the current state (title,
     * visibility, position and width). If that fails, the restore point is
     * loaded instead.
     * @param currentState The current configuration state. If it or restorePoint
     * is null, only the current state is loaded.
     * @param restorePoint The state whose additional columns are applied.
     */
    public final void applySettings(TableSettings currentState, TableSettings restorePoint)
    {
    	// The current state is loaded first. Then each column index from the current column count
    	// up to the restore point's count takes its title, visibility, position and width from the
    	// restore point. Any exception, including a negative position or an index past the panel's
    	// rows, is logged and the restore point is loaded instead; a null restore point then loads
    	// nothing.
    	try
    	{
    		this.loadSettings(currentState);
        	
        	if (currentState != null && restorePoint != null)
			{
				ColumnSettings[] currSettings = currentState.getColumns();
				ColumnSettings[] settingsToRestore = restorePoint.getColumns();
				
				if (this.columnRows != null && settingsToRestore != null)
				{
					// Only a restore point with more columns than the current state has anything
					// to add.
					if (currSettings.length < settingsToRestore.length)
					{
					    // we have some form of structural change
					    for (int i=currSettings.length; i<settingsToRestore.length; i++)
					    {
					    	// we need to apply settings for this column (visibility, position, title)
					    	if (editableNames)
					    	    columnRows[i].setTitle(settingsToRestore[i].getName());
					    	
					    	columnRows[i].setVisible(
							    !hiddenColumns.contains(i) &&
							    		!settingsToRestore[i].isInvisible()
			    			);
					    	
					    	if (settingsToRestore[i].getPosition() < 0)
					    	    throw new RuntimeException("Column " + i + " position value invalid");
					    	
					    	// Opens a slot: every row at or after the target position moves back
					    	// one, then this row takes the slot. Example: rows at 0 to 4 and a
					    	// restored column 5 with position 2 leave the old rows at 0, 1, 3, 4,
					    	// 5 and column 5 at 2. Row 5 is bumped in the loop too, but is then
					    	// overwritten.
					    	for (ColumnRow col : this.columnRows)
					    	{
					    	    if (col.getPosition() >= settingsToRestore[i].getPosition())
					    	    	col.setPosition(col.getPosition() + 1);
					    	}
					    	
					    	// put column in correct position
					    	this.columnRows[i].setPosition(
					    		settingsToRestore[i].getPosition()
						    );
					    	
					    	this.columnRows[i].setWidth(
					    		settingsToRestore[i].getWidth()
				    		);
					    }
					}
				}
			}
    	}
    	catch (Exception e)
    	{
    		log.error(e.getMessage(), e);
    		// if the catch-up exploded, fall back on reversion
    		this.loadSettings(restorePoint);
    	}
    }
    
    /**
     * Deprecated. do not use.
     */
    @Deprecated
    public final void loadSettings(TableSettings ts)
    {
    	// A null argument leaves the panel unchanged.
    	if (ts != null)
	    {
	    	if (this.fontEnabled)
	    	{
	    	    selectFont(ts.getFont());	// sets font
	    	    // The header lock is set before fontChanged broadcasts the font, because
	    	    // TableAppearanceListener.setFont reads the lock from this panel to size the
	    	    // headers.
	    	    this.fontPanel.setHeaderLocked(ts.isHeaderFontSizeLocked());
	    	    fontChanged(ts.getFont());	// changes font
	    	}
	    	if (this.coloursEnabled)
	    	{
	    	    this.highlightPanel.changeForeground(ts.getHighlightFG());
	    	    this.highlightPanel.changeBackground(ts.getHighlightBG());
	    	    this.lowlightPanel.changeForeground(ts.getLowlightFG());
	    	    this.lowlightPanel.changeBackground(ts.getLowlightBG());
	    	}
	    	
	    	ColumnSettings[] cols = ts.getColumns();
	    	// Only as many rows as both sides have are updated. For example, 8 rows and 6 saved
	    	// columns update rows 0 to 5 and leave rows 6 and 7 as they were.
	    	if (this.columnRows != null && this.columnRows.length > 0)
	    	{
	    	    // we may have restored different numbers of columns. Go with
	    	    // the smaller.
	    	    int smaller = Math.min(this.columnRows.length, cols.length);
	    	    for (int i = 0; i < smaller; i++)
	    	    {
	    			if (this.editableNames)
	    			    this.columnRows[i].setTitle(cols[i].getName());
	    			// Columns hidden at construction stay invisible whatever the saved flag says.
	    			// Changing a row's visibility can also notify listeners through its check box.
	    			this.columnRows[i].setVisible(
	    		    		!this.hiddenColumns.contains(i) &&
	    		    				!cols[i].isInvisible());
	    			
	    			// A negative position stops the loop with an exception after earlier rows have
	    			// already been updated; applySettings catches it and loads its restore point.
	    			if (cols[i].getPosition() < 0)
		    			throw new RuntimeException("Column " + cols[i].getPosition() + " position value invalid");
	    			this.columnRows[i].setPosition(cols[i].getPosition());
	    			this.columnRows[i].setWidth(cols[i].getWidth());
	    	    }
	    	}

	    	// Stored so a later capture without a table can return it.
	    	this.filterSettings = ts.getFilterSettings();
	    }
    }
    
    public final TableSettings captureSettings(JTable table)
    {
    	TableSettings ts;
    	
    	if (table == null)
    	{
    	    // no table: build the settings from the panel's column rows
    	    ts = new TableSettings(
		    		getColumnSettings(), this.filterSettings);
    	}	
    	else	
    	{
    	    // With a table, column state comes from the table itself through AppUtils, and the
    	    // panel's rows are not consulted.
    	    ts = AppUtils.captureTableSettings(table, this.editableNames, this.fontEnabled);
    	}

    	// save the font settings if we collect fonts
    	if (this.fontEnabled)
    	{
    		// Font, header lock and colours are taken from the panel's controls whether or not a
    		// table was given.
    		Font f = (this.fontPanel != null ? this.fontPanel.getCurrentFont() : null);
    	    
    	    ts.setFontName(f.getName());
    	    ts.setFontSize(f.getSize());
    	    ts.setFontStyle(f.getStyle());
    	    ts.setHeaderFontSizeLocked(this.fontPanel.isHeaderLocked());
    	}

    	// save colour settings if we collect them
    	if (this.coloursEnabled)
    	{
    	    ts.setHighlightBG(this.highlightPanel.currentBackground());
    	    ts.setHighlightFG(this.highlightPanel.currentForeground());
    	    ts.setLowlightBG(this.lowlightPanel.currentBackground());
    	    ts.setLowlightFG(this.lowlightPanel.currentForeground());
    	}
    	
    	// copy filter settings if we have table availability
    	if (table instanceof FilterableTable)
    	    ts.setFilterSettings(((FilterableTable)table).getSelectedFilters());
    	
    	// By this point a FilterableTable's selected filters have replaced the captured filter
    	// settings. A null table is never a FilterableTable, so the path without a table keeps
    	// filterSettings.
    	return ts;
    }

    public final ColumnSettings[] getColumnSettings()
    {
		// One entry per row in model-index order, including rows hidden at construction. The saved
		// flag is the inverse of the row's visibility, and the name is the edited title only when
		// names are editable.
		ColumnSettings[] columnSettings = 
	    new ColumnSettings[this.columnRows.length];
		for (int i = 0; i < this.columnRows.length; i++)
		{
		    ColumnRow r = this.columnRows[i];
		    columnSettings[i] = new ColumnSettings(
			    			r.getWidth(),
			    			r.getPosition(),
			    			!r.visible,
			    			this.editableNames 
			    				? r.getTitle()
			    				: this.columnNames[i],
			    			0);
		}
		return columnSettings;
    }

    public final void addListener(SettingsListener2 l)
    {
    	this.listeners.add(l);
    }
    
    private void buildUI()
    {
    	// Rows needed to place columnsPerRow columns per row: 10 columns at 4 per row gives 2.5,
    	// which rounds up to 3.
    	int numRows = (int)Math.ceil(this.columnCount / this.columnsPerRow);
    	JPanel p, toAdd;
    	ColumnRow cell;
    	
    	this.setLayout(new BorderLayout());
    	
    	// With a non-zero row count, GridLayout derives its column count from the number of
    	// components, so the 4 here does not fix the width.
    	p = new JPanel(new GridLayout(numRows, 4));
    	p.setBorder(BorderFactory.createTitledBorder("Columns"));
    	this.columnRows = new ColumnRow[this.columnCount];
    	for (int i = 0; i < this.columnCount; i++)
    	{
    	    // Every column gets a row and a starting position equal to its index, but only rows
    	    // not listed as hidden are placed in the grid.
    	    cell = new ColumnRow(
		    this, 
		    i, 
		    this.columnNames[i], 
		    this.columnNames[i], 
		    true, 
		    this.editableNames, 
		    this.fixedColumns.contains(i));
    	    cell.setPosition(i);
    	    if (!this.hiddenColumns.contains(i))
    	    	p.add(cell.getPanel());
    	    this.columnRows[i] = cell;
    	}
    	this.add(p, BorderLayout.NORTH);
    	
    	// add another panel if we're adding colours
    	if (this.coloursEnabled)
    	{
    	    p = new JPanel(new BorderLayout());
    	    toAdd = new JPanel(new GridLayout(0,1));
    	    
    	    p.setBorder(BorderFactory.createTitledBorder("Colours"));
    	    
    	    // Both colour panels start with black and white, and they report changes back to this
    	    // panel as a ColourChangeListener.
    	    this.highlightPanel = new ColourButtonPanel(
		    "Highlight", 
		    "Highlighted Text", 
		    Color.BLACK, 
		    Color.WHITE);
    	    this.highlightPanel.addColourListener(this);
    	    toAdd.add(this.highlightPanel);
    	    
    	    this.lowlightPanel = new ColourButtonPanel(
		    "Lowlight",
		    "Lowlighted Text", 
		    Color.BLACK, 
		    Color.WHITE);
    	    this.lowlightPanel.addColourListener(this);
    	    toAdd.add(this.lowlightPanel);

    	    p.add(toAdd, BorderLayout.NORTH);
    	    this.add(p, BorderLayout.CENTER);
    	}
    	
    	// and another for fonts if we're doing that
    	if (this.fontEnabled)
    	{
    	    // Starts from the look and feel's table font.
    	    this.fontPanel = new FontChooserPanel("Font", defaultFont);
    	    this.fontPanel.addFontListener(this);
    	    this.add(fontPanel, BorderLayout.SOUTH);
    	}
    }

    /**
     * Listeners receive only the new name and the model index.
     */
    protected final void fireTitleChanged(String oldName, String newName, int colIndex)
    {
    	Iterator it = this.listeners.iterator();
    	
    	while (it.hasNext())
    		((SettingsListener2)it.next()).setColumnTitle(newName, colIndex);
    }

    /**
     * Reached from a row's check box handler; each listener applies the visibility to its tables
     * or controls.
     */
    protected final void fireVisibilityChanged(boolean newState, int colIndex)
    {
    	Iterator it = this.listeners.iterator();
    	
    	while (it.hasNext())
    		((SettingsListener2)it.next()).setColumnVisible(newState, colIndex);
    }

    /**
     * Uses the font panel, which exists only when fonts are collected. A null font is ignored.
     */
    public final void selectFont(Font font)
    {
		if (font != null)
		    this.fontPanel.updateControls(font);
    }
    
    /**
     * colIndex is a model index into the rows. Called by ColumnSyncListener when a table's column
     * model reports a visibility change.
     */
    public final void setColumnVisible(boolean flag, int colIndex)
    {
    	this.columnRows[colIndex].setVisible(flag);
    }

    /**
     * Received from the font panel, and also called by loadSettings and ColumnSyncListener; each
     * listener applies the font.
     */
    public final void fontChanged(Font font)
    {
    	Iterator it = this.listeners.iterator();
    	
    	while (it.hasNext())
    		((SettingsListener2)it.next()).setFont(font);
    }

    /**
     * A new background is sent together with the same panel's current foreground, as highlight or
     * lowlight colours depending on which panel changed. Events from any other panel are ignored.
     */
    public final void backgroundChanged(ColourChangeEvent e)
    {
    	Iterator it = this.listeners.iterator();
    	SettingsListener2 listener;
    	
    	while (it.hasNext())
    	{
    	    listener = (SettingsListener2)it.next();
    	    if (e.getPanel() == this.highlightPanel)
    	    	listener.setHighlightColors(
    	    			e.getPanel().currentForeground(), 
    	    			e.getColour());
    	    else if (e.getPanel() == this.lowlightPanel)
    	    	listener.setLowlightColors(
    	    			e.getPanel().currentForeground(), 
    	    			e.getColour());
    	}
    }

    /**
     * Mirrors backgroundChanged: the new foreground is paired with the panel's current background.
     */
    public final void foregroundChanged(ColourChangeEvent e)
    {
    	SettingsListener2 listener;
    	Iterator it = this.listeners.iterator();
    	
    	while (it.hasNext())
    	{
    	    listener = (SettingsListener2)it.next();
    	    if (e.getPanel() == this.highlightPanel)
    	    	listener.setHighlightColors(
    	    			e.getColour(),
    	    			e.getPanel().currentBackground());
    	    else if (e.getPanel() == this.lowlightPanel)
    	    	listener.setLowlightColors(
    	    			e.getColour(),
    	    			e.getPanel().currentBackground());
    	}
    }

    public final boolean isFontEnabled()
    {
    	return fontEnabled;
    }

    /**
     * Reads the font panel, so it needs fonts to be collected.
     */
    public final boolean isHeaderFontSizeLocked()
    {
    	return this.fontPanel.isHeaderLocked();
    }

    public final boolean isColoursEnabled()
    {
    	return coloursEnabled;
    }
}
