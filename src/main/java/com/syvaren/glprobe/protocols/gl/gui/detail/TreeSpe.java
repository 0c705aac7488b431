/*
 * A JTree that skips painting, the no-argument repaint and revalidate while setIgnoreRepaint(true)
 * is in effect, and resumes them after setIgnoreRepaint(false).
 */
package com.syvaren.glprobe.protocols.gl.gui.detail;

import java.awt.Graphics;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class TreeSpe extends JTree
{
  public boolean isIgnoringRepaint()
  {
    return !isPainting;
  }

  public TreeSpe(DefaultTreeModel model)
  {
    super(model);
  }
  private boolean isPainting = true;

  public void paint(Graphics g)
  {
    if (isPainting)
      super.paint(g);
  }

  public void setIgnoreRepaint(boolean v)
  {
    // Stored inverted: isPainting false means painting is suppressed.
    isPainting = !v;
    super.setIgnoreRepaint(v);
  }

  public void repaint()
  {
    if (isPainting) super.repaint();
  }

  public void revalidate()
  {
    if (isPainting) super.revalidate();
  }

  public void validate()
  {
    super.validate();
  }
}
