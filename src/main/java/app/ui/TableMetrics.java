/*
 * View metrics for a table, using its row height and current row count. With ClampedCount this
 * gives a height measured in rows.
 */
package app.ui;

import javax.swing.JTable;

final class TableMetrics extends ViewMetrics {
  private JTable table;

  TableMetrics(JTable component, JTable table) {
    super(component);

    this.table = table;
  }

  @Override
  public int getItemHeight() {
    return this.table.getRowHeight();
  }

  @Override
  public int getItemCount() {
    return this.table.getRowCount();
  }
}
