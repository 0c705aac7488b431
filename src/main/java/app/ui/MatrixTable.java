package app.ui;

import com.obvevex.ostp.swing.table.groupableheader.GroupableTableHeader;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

final class MatrixTable extends JTable {
    private static final long serialVersionUID = 1L;
    private StrategyMatrix matrix;

    MatrixTable(StrategyMatrix matrix, TableModel model, TableColumnModel model1) {
        super(model, model1);
        this.matrix = matrix;
    }

    @Override
    public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        if ((component instanceof JLabel)) {
            // One is taken from the model index because model column 0 holds the row labels and
            // the tooltip builder counts from the data columns.
            int modelColumn = AppUtils.modelIndexOfView(getColumnModel(), column);

            ((JLabel) component).setToolTipText(this.matrix.tableModel.buildTooltip(row,
                    modelColumn - 1));
        }
        // The returned component is always shown.
        component.setVisible(true);
        return component;
    }

    @Override
    protected final JTableHeader createDefaultTableHeader() {
        // Grouped header built on the visible-column model, so hidden volume columns drop out of
        // the header too; JTable's constructor asks for it before the matrix field is set, with
        // that model already in place.
        return new GroupableTableHeader(getColumnModel());
    }

    @Override
    public final void setRowHeight(int height) {
        super.setRowHeight(height);
    }

    @Override
    public final void setRowHeight(int row, int height) {
        super.setRowHeight(row, height);
    }
}
