package app.ui;

import javax.swing.JTable;

/**
 * Table that does not let any cell be edited.
 */
final class NonEditableTable extends JTable {
  private static final long serialVersionUID = 1L;

  NonEditableTable(OrderDetailsPanel orderDetails, Object[][] rows,
      Object[] columnNames) {
    // The rows and column names are passed to the default table model.
    super(rows, columnNames);
  }

  @Override
  public final boolean isCellEditable(int row, int column) {
    return false;
  }
}
