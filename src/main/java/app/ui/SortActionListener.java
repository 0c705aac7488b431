package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SortActionListener implements ActionListener {
   private PositionViewer owner;

   /**
    * Expands every node of the viewer's position tree (the "Expand all" button).
    */
   SortActionListener(PositionViewer controller) {
      this.owner = controller;
   }

   public final void actionPerformed(ActionEvent evt) {
      PositionViewer.expandAll(this.owner);
   }
}
