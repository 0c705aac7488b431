/*
 * Mirrors selection from one fill table to another: the target selects the same row index, or
 * clears its selection when the source has none.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionSyncListener implements ListSelectionListener {
   private FillTablePanel target;
   private FillTablePanel source;

   SelectionSyncListener(FillTablePanel source, FillTablePanel target) {
      this.source = source;
      this.target = target;
   }

   @Override
   public final void valueChanged(ListSelectionEvent event) {
      int selectedRow;
      // Indices are copied unchanged, so the two tables must list matching rows at the same
      // positions.
      if ((selectedRow = this.source.table.getSelectedRow()) != -1) {
         this.target.table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
      } else {
         this.target.table.getSelectionModel().clearSelection();
      }

   }
}
