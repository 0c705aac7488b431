/*
 * Abstract panel, built with a given layout manager, that exposes the PagePanel it represents.
 */
package com.obvevex.ostp.frontend.multiInstance;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public abstract class TabPanelBase extends JPanel {
   private static final long serialVersionUID = -5382613986589159758L;


   public TabPanelBase(LayoutManager manager) {
      super(manager);
   }

   public abstract PagePanel getPage();
}
