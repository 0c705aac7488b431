/*
 * Table placed in the matrix's row header; it shares the matrix's table model but uses
 * StrategyColumnModel, so it holds only the label column. Its preferred size is JTable's own,
 * which RowHeaderViewport reports as its size.
 */
package app.ui;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

final class RowHeaderTable extends JTable {
    private static final long serialVersionUID = 1L;

    RowHeaderTable(StrategyMatrix matrix, TableModel model, TableColumnModel model1) {
        super(model, model1);
    }

    @Override
    public final Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return size;
    }

    @Override
    public final TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = super.getCellRenderer(row, column);
        ((JLabel) renderer).setVisible(false);
        return renderer;
    }
}
