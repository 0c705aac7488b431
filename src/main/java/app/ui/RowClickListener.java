/*
 * Tracks selectedItems on mouse clicks. With one row or none selected, the list is reset to just
 * getSelectedHolder(). With several rows selected, the clicked row's holder is appended if it is
 * in the current selection, and removed otherwise.
 */
package app.ui;


import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RowClickListener extends MouseAdapter {
    private OrderBookTable table;

    RowClickListener(OrderBookTable table) {
        this.table = table;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        int row = this.table.rowAtPoint(event.getPoint());
        if (!this.table.isMultiSelection()) {
            this.table.selectedItems.clear();
            this.table.selectedItems.add(this.table.getSelectedHolder());
            return;
        }
        if (this.table.getSelectedItems().contains(this.table.getHolderAt(row))) {
            this.table.selectedItems.add(this.table.getHolderAt(row));
        } else {
            this.table.selectedItems.remove(this.table.getHolderAt(row));
        }
    }
}
