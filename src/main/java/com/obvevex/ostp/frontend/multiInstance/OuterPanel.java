/*
 * Base panel for a window's content that reports its state as OuterPanelSettings for saving.
 */
package com.obvevex.ostp.frontend.multiInstance;

import javax.swing.JPanel;

public abstract class OuterPanel extends JPanel {
   private static final long serialVersionUID = 1L;

   public OuterPanel() {
   }

   public abstract OuterPanelSettings getSettings();
}
