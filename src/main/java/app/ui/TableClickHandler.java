/*
 * Mouse handler that TableListenerRegistry attaches to a table. A click inside a cell notifies
 * every registered SelectionListener4 with the current selection again, even when the selection
 * itself did not change.
 */
package app.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

final class TableClickHandler extends MouseAdapter {

  private TableListenerRegistry manager = null;
  private JTable table = null;
  private SelectionSource source = null;

  TableClickHandler(final TableListenerRegistry stm, final JTable table,
      final SelectionSource source) {
    this.manager = stm;
    this.table = table;
    this.source = source;
  }

  @Override
  public final void mouseClicked(final MouseEvent evt) {
    // no listeners to be notified
    if (!manager.hasListeners()) {
      return;
    }

    // ignore clicks outside of the table cells
    final Point p = evt.getPoint();
    final int col = table.columnAtPoint(p);
    if (col < 0) {
      return;
    }
    final int row = table.rowAtPoint(p);
    if (row < 0) {
      return;
    }
    final int[] indexes = table.getSelectedRows();
    if (!Values.isNotEmpty(indexes)) {
      return;
    }
    // The event spans the first to the last selected index; JTable returns them in ascending
    // order, so rows 2, 5, 7 give 2 to 7.
    final ListSelectionEvent e = new ListSelectionEvent(table, indexes[0],
        indexes[indexes.length - 1], false);

    synchronized (manager.listeners) {
      // notify listeners
      for (SelectionListener4 cl : manager.listeners) {
        // getSelection runs once per listener while the registry's list is locked.
        cl.onChange(source.getSelection(e));
      }
    }
  }
}
