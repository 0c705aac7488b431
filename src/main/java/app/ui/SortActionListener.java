package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SortActionListener implements ActionListener {
   private PositionViewer owner;

   /**
    * Delegates the button action to the viewer's sort.
    */
   SortActionListener(PositionViewer controller) {
      this.owner = controller;
   }

   public final void actionPerformed(ActionEvent evt) {
      this.owner.sort();
   }
}
