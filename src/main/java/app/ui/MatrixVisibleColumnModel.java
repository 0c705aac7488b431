package app.ui;

import javax.swing.table.TableColumn;

/**
 * Column model for the main table that leaves out the first column it is given.
 */
final class MatrixVisibleColumnModel extends VisibleColumnModel {
    private static final long serialVersionUID = 1L;
    private boolean skipFirst = true;
    private StrategyMatrix matrix;

    MatrixVisibleColumnModel(StrategyMatrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final void addColumn(TableColumn c) {
        // The first model column holds the row labels, which the row header table shows.
        if (this.skipFirst) {
            this.skipFirst = false;
        } else {
            // Every data column is at least 60 pixels wide and uses the shared matrix cell
            // renderer.
            c.setMinWidth(60);
            super.addColumn(c);
            c.setCellRenderer(this.matrix.cellRenderer);
        }
    }
}
