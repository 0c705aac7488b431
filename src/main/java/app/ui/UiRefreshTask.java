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
    * Reloads the table data and then reapplies the look-and-feel to the table tree.
    */
   public final void refreshUi() {
      this.owner.table.refreshData();
      SwingUtilities.updateComponentTreeUI(this.owner.table);
   }
}
