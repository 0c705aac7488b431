/*
 * Adds a component to a container under grid-bag constraints given in a single call. It logs a
 * debug message and adds nothing when the container's layout is not a GridBagLayout.
 */
package com.syvaren.framework.tools;

import com.syvaren.framework.log.Log;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;

/////////////////////////////////////////////////////////////////////
// Permet de mettre les élements dans un container JComponent
/////////////////////////////////////////////////////////////////////

public class GBL {
  /**
   * Shared by all calls; each call overwrites the same eight fields, while fields such as insets
   * keep their default values.
   */
  private static GridBagConstraints c = new GridBagConstraints();

  public static void addComponent(JComponent component, Container container,
                           int gridx, int gridy, int gridwidth, int gridheight,
                           int fill, int anchor, double weightx, double weighty) {
    Class layoutClass = container.getLayout().getClass();

    // An exact class match, so a subclass of GridBagLayout is refused.
    if (layoutClass == GridBagLayout.class) {
      c.gridx = gridx;
      c.gridy = gridy;
      c.gridwidth = gridwidth;
      c.gridheight = gridheight;
      c.fill = fill;
      c.anchor = anchor;
      c.weightx = weightx;
      c.weighty = weighty;
      container.add(component, c);
    }
    else {
      Log.setDebugInfo(new StringBuffer("Can't build constraints to ").append(container.getLayout().getClass()).
                       append(" com.syvaren.framework.tools.GridBagLayout").toString());
      return;
    }
  }
}
