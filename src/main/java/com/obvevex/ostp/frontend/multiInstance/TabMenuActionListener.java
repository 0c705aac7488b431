package com.obvevex.ostp.frontend.multiInstance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Dispatches popup menu actions by comparing the event source with each stored menu item.
 */
final class TabMenuActionListener implements ActionListener {
   private JMenuItem addItem;
   private MultiInstancePanel panel;
   private JMenuItem renameItem;
   private JMenuItem deleteItem;


   TabMenuActionListener(TabPopupMenu menu, JMenuItem item, MultiInstancePanel multiInstanceMemeModule,
         JMenuItem item3, JMenuItem item2)
   {
      this.addItem = item;
      this.panel = multiInstanceMemeModule;
      this.renameItem = item3;
      this.deleteItem = item2;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      Object actionSource = actionevent.getSource();
      if (actionSource == addItem) {
         panel.addNewTab();
      } else if (actionSource == renameItem) {
         panel.getSelectedTitle();
      } else if (actionSource == deleteItem) {
         panel.renameSelectedTab();
      }

   }
}
