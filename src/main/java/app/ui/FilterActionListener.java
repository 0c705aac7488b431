package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FilterActionListener implements ActionListener {
   private PositionViewer owner;

   /**
    * Collapses every node of the viewer's position tree (the "Collapse all" button).
    */
   FilterActionListener(PositionViewer controller) {
      this.owner = controller;
   }

   public final void actionPerformed(ActionEvent evt) {
      PositionViewer.collapseAll(this.owner);
   }
}
