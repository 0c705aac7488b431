/*
 * Applies a colour picked on one of four sample panels as a foreground in the colour renderer:
 * positive or negative net quantity, or positive or negative P&L. The panel is matched by
 * identity, so an unknown panel changes no colour, and the table is repainted in every case.
 */
package app.ui;

final class ValueRemoveTask implements Runnable {
   private ColourChangeEvent value;
   private PositionViewer owner;

   ValueRemoveTask(PositionViewer viewer, ColourChangeEvent event) {
      this.owner = viewer;
      this.value = event;
   }

   public final void run() {
      if(this.value.getPanel() == this.owner.eventSources.getNetQtyPositiveSample()) {
         this.owner.colourRenderer.setPositiveQtyForeground(this.value.getColour());
      } else if(this.value.getPanel() == this.owner.eventSources.getNetQtyNegativeSample()) {
         this.owner.colourRenderer.setNegativeQtyForeground(this.value.getColour());
      } else if(this.value.getPanel() == this.owner.eventSources.getPnlPositiveSample()) {
         this.owner.colourRenderer.setPositiveProfitForeground(this.value.getColour());
      } else if(this.value.getPanel() == this.owner.eventSources.getPnlNegativeSample()) {
         this.owner.colourRenderer.setNegativeProfitForeground(this.value.getColour());
      }

      this.owner.table.repaint();
   }
}
