/*
 * An empty JTree subclass whose only constructor calls JTree's default one.
 */
package com.syvaren.framework.tools;

import javax.swing.JTree;

public class DomToTree extends JTree {

  public DomToTree() {
    super();
  }
}
