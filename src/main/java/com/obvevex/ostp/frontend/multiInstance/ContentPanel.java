/*
 * Abstract Swing panel whose whole state can be read and replaced as one settings object, with a
 * refresh hook.
 */
package com.obvevex.ostp.frontend.multiInstance;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public abstract class ContentPanel extends JPanel implements SettingsHolder {
   private static final long serialVersionUID = 1L;

   public ContentPanel(LayoutManager manager) {
      super(manager);
   }

   public abstract void refresh();
}
