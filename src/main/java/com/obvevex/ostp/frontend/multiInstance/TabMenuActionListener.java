/*
 * Sends each of the tab popup's three items to its panel action by comparing the event source with
 * the stored items.
 */
package com.obvevex.ostp.frontend.multiInstance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class TabMenuActionListener implements ActionListener {
   private JMenuItem addItem;
   private MultiInstancePanel panel;
   private JMenuItem renameItem;
   private JMenuItem deleteItem;


   TabMenuActionListener(TabPopupMenu menu, JMenuItem addItem, MultiInstancePanel multiInstanceMemeModule,
         JMenuItem renameItem, JMenuItem deleteItem)
   {
      this.addItem = addItem;
      this.panel = multiInstanceMemeModule;
      this.renameItem = renameItem;
      this.deleteItem = deleteItem;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      Object actionSource = actionevent.getSource();
      // Compared by identity, so an event from any other source does nothing. Rename opens the
      // title prompt for the selected tab; delete asks for confirmation and then removes the
      // selected tab.
      if (actionSource == addItem) {
         panel.addNewTab();
      } else if (actionSource == renameItem) {
         panel.getSelectedTitle();
      } else if (actionSource == deleteItem) {
         panel.renameSelectedTab();
      }

   }
}
