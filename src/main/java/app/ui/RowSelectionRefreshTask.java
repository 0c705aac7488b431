/*
 * Run later on the event thread after a row change, it re-lays out and repaints the combo and its
 * panel so the swapped-in CellRule appears, then gives focus back to the combo.
 */
package app.ui;

final class RowSelectionRefreshTask implements Runnable  {

     RowSelectionRefreshTask(final RowSelectionListener selection)
     {
          this.selection = selection;
     }

     public final void run()
     {
          this.selection.owner.rowCombo.revalidate();
          this.selection.owner.rowCombo.repaint();
          this.selection.owner.revalidate();
          this.selection.owner.repaint();
          this.selection.owner.rowCombo.requestFocus();
     }

     private RowSelectionListener selection;
}
