/*
 * Collects a report as three grids with the same column count (cell text, foreground colors and
 * background colors) and hands them out with the title and formatting options through getSettings.
 * The row-level calls reset, clearValues and resize go to all three grids in the same order, so
 * their rows stay aligned. Each add method appends to, or sets a cell in, just one grid.
 * Subclasses supply populate and decide what selectedOnly means.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.util.Hashtable;
import java.util.Map;

public abstract class AbstractReportTask implements ReportData {

    /**
     * Holds TITLE and, after getSettings, the four grid and formatting entries; Hashtable rejects
     * null keys and values, so none of these may be null.
     */
    private final Hashtable attributes = new Hashtable();
    private final Hashtable formatting = new Hashtable();
    /**
     * Only stored here; ExtendedTableBase reads it to export just the table's selected rows.
     */
    protected boolean selectedOnly;
    private TableData tableData;
    private TableData foregroundColors;
    private TableData backgroundColors;

    /**
     * numColumns sizes all three grids alike; ExtendedTableBase passes the table's column count.
     */
    public AbstractReportTask(int numColumns) {
        this.tableData = new TableData(numColumns);
        this.foregroundColors = new TableData(numColumns);
        this.backgroundColors = new TableData(numColumns);
    }

    public final void reset() {
        tableData.startRow();
        foregroundColors.startRow();
        backgroundColors.startRow();
    }

    public void addHeader(String value) {
        tableData.addCell(value);
    }

    /**
     * Column-addressed variant that writes into the given column instead of appending; the
     * foreground and background setters below follow the same pattern.
     */
    public final void addHeader(String value, int column) {
        tableData.setCell(value, column);
    }

    public final void addForeground(String value) {
        foregroundColors.addCell(value);
    }

    public final void addForeground(String value, int column) {
        foregroundColors.setCell(value, column);
    }

    public final void addBackground(String value) {
        backgroundColors.addCell(value);
    }

    public final void addBackground(String value, int column) {
        backgroundColors.setCell(value, column);
    }

    public final void clearValues() {
        tableData.endRow();
        foregroundColors.endRow();
        backgroundColors.endRow();
    }

    public final void resize(int rowCount) {
        tableData.insertRow(rowCount);
        foregroundColors.insertRow(rowCount);
        backgroundColors.insertRow(rowCount);
    }

    @Override
    public final Map getSettings() {
        // The four entries are put again on every call. The map returned is this task's own
        // attributes table, not a copy, so a title or formatting change made later shows up in it.
        attributes.put("FORMATTING_OPTIONS", formatting);
        attributes.put("TABLE_DATA", tableData);
        attributes.put("CELL_FORE_COLOR", foregroundColors);
        attributes.put("CELL_BACK_COLOR", backgroundColors);
        return attributes;
    }

    public final void setTitle(String title) {
        // A null title makes Hashtable.put throw NullPointerException.
        attributes.put("TITLE", title);
    }

    /**
     * table border width
     */
    public final void setBorderWidth(int width) {
        formatting.put("border_width", new Integer(0));
    }

    public final void setFont(String font) {
        formatting.put("font", font);
    }

    public final void setFontSize(String size) {
        formatting.put("fontsize", size);
    }

    @Override
    public final void setSelectedOnly(boolean selectedRowsOnly) {
        this.selectedOnly = selectedRowsOnly;
    }

    /**
     * Thirteen default column names; the eleventh comes from MessagesDatabase and is read once,
     * when the class is initialized.
     */
    public static String[] defaultHeaders = {"Order", "Contract", "BS", "Volume", "Price", "Strike", "Trader", "Acc", "Broker", "Time", MessagesDatabase.MSG_1000626.getText(), "Status", "Fill Special"};

}
