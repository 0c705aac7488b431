/*
 * Context menu for tabs with Add, Rename and Delete items, in that order.
 */
package com.obvevex.ostp.frontend.multiInstance;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class TabPopupMenu extends JPopupMenu {
   private static final long serialVersionUID = 1L;

   public TabPopupMenu(MultiInstancePanel panel) {
      JMenuItem itemAdd = new JMenuItem("Add Tab");
      JMenuItem itemRename = new JMenuItem("Rename Tab");
      JMenuItem itemDelete = new JMenuItem("Delete Tab");
      // One listener serves all three items and tells them apart by event source, so it needs the
      // item references and the panel the actions run on.
      TabMenuActionListener listener =
            new TabMenuActionListener(this,
                  itemAdd,
                  panel,
                  itemRename,
                  itemDelete);
      itemAdd.addActionListener(listener);
      itemRename.addActionListener(listener);
      itemDelete.addActionListener(listener);
      this.add(itemAdd);
      this.add(itemRename);
      this.add(itemDelete);
   }
}
