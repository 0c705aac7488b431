package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FilterActionListener implements ActionListener {
   private PositionViewer owner;

   /**
    * Delegates the button action to the viewer's filter.
    */
   FilterActionListener(PositionViewer controller) {
      this.owner = controller;
   }

   public final void actionPerformed(ActionEvent evt) {
      this.owner.filter();
   }
}
