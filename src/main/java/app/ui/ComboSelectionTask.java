/*
 * Reacts to a combo-box selection on the position viewer. When the source is the decimal-places
 * box, it parses the selected item and calls the colour renderer's applyDecimalPlaces. Any other
 * source only repaints the table.
 */
package app.ui;

import java.awt.event.ItemEvent;

final class ComboSelectionTask implements Runnable {
   private ItemEvent event;
   private PositionViewer owner;

   ComboSelectionTask(PositionViewer viewer, ItemEvent event) {
      this.owner = viewer;
      this.event = event;
   }

   public final void run() {
      if(this.event.getSource() == this.owner.eventSources.getDecimalPlacesBox()) {
         PositionTableCellRenderer colourRenderer = this.owner.colourRenderer;
         // The selected item's text is parsed as an integer, so a non-numeric item throws
         // NumberFormatException before the renderer is touched.
         Integer decimals = Integer.valueOf(this.owner.eventSources.getDecimalPlacesBox().getSelectedItem().toString()).intValue();
         colourRenderer.applyDecimalPlaces();
      }

      this.owner.table.repaint();
   }
   
   
}
