/*
 * Adapts the draggable tabbed pane to TabHost by passing each call straight through, so
 * TabTitleManager can handle titles without knowing the pane type.
 */
package com.obvevex.ostp.frontend.multiInstance;

import app.ui.DraggableTabbedPane;

import java.awt.Container;

final class TabPaneAdapter implements TabHost {
   private DraggableTabbedPane tabbedPane;

   TabPaneAdapter(DraggableTabbedPane tabbedPane1) {
      tabbedPane = tabbedPane1;
   }

   @Override
   public final Container getContainer() {
      // The pane itself is returned; callers use it as the parent for message boxes and dialogs.
      return tabbedPane;
   }

   @Override
   public final String getTitle(int index) {
      return tabbedPane.getTitleAt(index);
   }

   @Override
   public final void setTitle(int index, String title) {
      tabbedPane.setTitleAt(index, title);
   }

   @Override
   public final int getTabCount() {
      return tabbedPane.getTabCount();
   }
}
