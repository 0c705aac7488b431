/*
 * Copies a JTable into the report grids. The first row is the column names, in black on light gray
 * (240,240,240). Then comes one row per table row, or per selected row when selectedOnly is set.
 * Each cell's text comes from getValueAt and its colors from the component its renderer returns,
 * so the report carries the on-screen colors. With quoteValues, every header and cell is wrapped
 * in double quotes, because addValue also goes through the overridden addHeader.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Report data taken from the cells and cell colors of a table
 */
public class ExtendedTableBase extends AbstractReportTask {

    /**
     * Counts data rows only; it is 0 when the header row is resized.
     */
    protected int rowCount = 0;
    private final boolean quoteValues;
    private final JTable table;

    public ExtendedTableBase(JTable table, String numberTitle, String tabName) {
        this(table, numberTitle, tabName, false);
    }

    public ExtendedTableBase(JTable table, String numberTitle, String tabName, boolean quoteValues) {
        this(table, table.getColumnModel().getColumnCount(), numberTitle, tabName, quoteValues);
    }

    private ExtendedTableBase(JTable table, int columnCount, String numberTitle, String tabName, boolean quoteValues) {
        super(columnCount);
        this.table = table;
        this.quoteValues = quoteValues;
        setBorderWidth(0);
        setFont(table.getFont().getFontName());
        // The font size is passed as the string "1.5".
        setFontSize("1.5");
        setTitle(numberTitle);
    }

    @Override
    public final void populate() {
        reset();
        rowCount = 0;
        TableColumnModel columnModel = table.getColumnModel();
        int columnCount = columnModel.getColumnCount();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            String column = table.getColumnName(i);
            addHeader(column);
            addForeground(HtmlTableBuilder.toHexColor(Color.BLACK));
            addBackground(HtmlTableBuilder.toHexColor(new Color(240, 240, 240)));
        }
        // The header row is closed with resize(0), before any data row is counted.
        resize(rowCount);
        int rows = selectedOnly ? table.getSelectedRowCount() : table.getRowCount();
        for (int i = 0; i < rows; i++) {
            // Selected rows map to view indices, e.g. selection {2,5} gives rows=2, and i=0
            // exports row 2, i=1 row 5.
            final int row = selectedOnly ? table.getSelectedRows()[i] : i;
            addRow(row);
        }
    }

    @Override
    public final void addHeader(String value) {
        // Example: header Price becomes "Price" with its quotes when quoteValues is true.
        if (quoteValues) {
            super.addHeader("\"" + value + "\"");
        } else {
            super.addHeader(value);
        }
    }

    protected void addValue(Object value) {
        // Null cells become empty strings; others go through String.valueOf, then the same quoting
        // as headers.
        if (value != null) {
            addHeader(String.valueOf(value));
        } else {
            addHeader("");
        }
    }

    protected void addRow(int rowIndex) {
        // Incremented before the row is built, so the first data row passes 1 to resize.
        rowCount++;
        reset();
        for (int i = 0; i < table.getColumnCount(); i++) {
            Object value = table.getValueAt(rowIndex, i);
            addValue(value);
            TableCellRenderer cellRenderer = table.getCellRenderer(rowIndex, i);
            // Rendered as neither selected nor focused, so selection highlighting does not color
            // the exported cells.
            Component component = cellRenderer.getTableCellRendererComponent(table, value, false, false, rowIndex, i);
            addForeground(HtmlTableBuilder.toHexColor(component.getForeground()));
            addBackground(HtmlTableBuilder.toHexColor(component.getBackground()));
        }
        resize(rowCount);
    }

    public final JTable getTable() {
        return table;
    }
}
