package app.ui;

import javax.swing.SwingUtilities;

final class UiRefreshTask extends RefreshTimer {
   private PositionViewer owner;

   UiRefreshTask(PositionViewer viewer, int refreshPeriod, boolean rFQ) {
	  // The refresh period passed to the constructor is not used. The timer always runs at 2000.
	  super(2000, false);
      this.owner = viewer;
   }

   /**
    * Runs on each timer tick: repaints the table and then reapplies the look-and-feel to the table
    * tree.
    */
   @Override
   public final void refresh() {
      this.owner.table.repaint();
      SwingUtilities.updateComponentTreeUI(this.owner.table);
   }
}
