/*
 * Empties the viewer's row list, then repaints its table so the cleared state shows.
 */
package app.ui;

final class ClearTask implements Runnable {
   private PositionViewer owner;

   ClearTask(PositionViewer viewer) {
      this.owner = viewer;
   }

   public final void run() {
      this.owner.rows.clear();
      this.owner.table.repaint();
   }
}
