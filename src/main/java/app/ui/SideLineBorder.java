/*
 * Line border that can draw any subset of its four sides, several pixels thick, and reports fixed
 * insets. As constructed, all four sides are on, the thickness is 1 and the insets are 5 on each
 * side.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

public final class SideLineBorder extends LineBorder
{
  private boolean top;
  private boolean bottom;
  private boolean left;
  private boolean right;
  private Insets insets;
  private boolean adjusted;
  private static final long serialVersionUID = 7527174679212652378L;

  public SideLineBorder(Color color, int thickness, boolean top, boolean bottom, boolean left, boolean right, int margin)
  {
    super(color, 1, false);
    this.top = true;
    this.bottom = true;
    this.left = true;
    this.right = true;
    this.insets = new Insets(0, 0, 0, 0);

    this.top = true;
    this.bottom = true;
    this.left = true;
    this.right = true;
    this.insets = new Insets(5, 5, 5, 5);
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    Color oldColor = g.getColor();
    int i;
    if (this.adjusted)
    {
      x += this.insets.left - this.thickness;
      // Example: with insets of 5 and thickness 1, the width shrinks by 8, so 100 becomes 92, and
      // x moves right by 4.
      width -= this.insets.right + this.insets.left - (this.thickness << 1);
      y += this.insets.top - this.thickness;
      height -= this.insets.bottom + this.insets.top - (this.thickness << 1);
    }
    g.setColor(this.lineColor);
    // Each pass draws one line per enabled side, i pixels inward from the edge.
    for (i = 0; i < this.thickness; ++i)
    {
      if (this.top)
      {
        g.drawLine(x, y + i, x + width - 1, y + i);
      }
      if (this.bottom)
      {
        g.drawLine(x, y + height - i - 1, x + width - 1, y + height - i - 1);
      }
      if (this.left)
      {
        // Unadjusted, the side lines run to y + height, one pixel past the bottom line.
        g.drawLine(x + i, y, x + i, y + height - (this.adjusted ? 1 : 0));
      }
      if (this.right)
      {
        g.drawLine(x + width - i - 1, y, x + width - i - 1, y + height - (this.adjusted ? 1 : 0));
      }
    }
    g.setColor(oldColor);
  }

  public Insets getBorderInsets(Component c)
  {
    // Returns the stored Insets object itself, so a caller that changes it also changes this
    // border's insets.
    return this.insets;
  }

  /**
   * This copies the stored insets into the caller's object and returns it.
   */
  public Insets getBorderInsets(Component c, Insets i)
  {
    i.set(this.insets.top, this.insets.left, this.insets.bottom, this.insets.right);
    return i;
  }
}
