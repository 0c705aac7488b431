/*
 * Shows the tab popup menu at the cursor when a tab is right-clicked.
 */
package com.obvevex.ostp.frontend.multiInstance;

import app.ui.TabSelectionHandler;

import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

final class TabMouseListener extends TabSelectionHandler {
   private MultiInstancePanel panel;

   TabMouseListener(MultiInstancePanel panel,
                    JTabbedPane tabbedPane) {
      super(tabbedPane);
      this.panel = panel;
   }

   @Override
   public final void onTabClicked(JTabbedPane tabbedPane, MouseEvent e) {
      // indexAtLocation gives -1 when the click is not on a tab, and the check below ignores that
      // case.
      int clickedTabNumber = tabbedPane.indexAtLocation(e.getX(), e.getY());
      // the last tab never gets the popup menu
      if (!(clickedTabNumber == panel.tabbedPane.getTabCount() - 1) &&
          clickedTabNumber >= 0 &&
          SwingUtilities.isRightMouseButton(e)) {
         // Selects the clicked tab first because the menu actions work on the selected index, so
         // they hit the tab under the cursor.
         if (tabbedPane.getSelectedIndex() != clickedTabNumber) {
            tabbedPane.setSelectedIndex(clickedTabNumber);
         }

         panel.tabPopupMenu.show(tabbedPane, e.getX(), e.getY());
      }

   }
}
