/*
 * Draws a 45 by 25 pixel icon of two 14-pixel squares side by side, filled with the first colour
 * and then the second and outlined in black. They sit 5 pixels in from the top and left, with a
 * 5-pixel gap between them.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public final class ColourSwatchIcon
implements Icon
{
  
  private final Color firstColour;
  private final Color secondColour;
  
  public ColourSwatchIcon(final Color firstColour, final Color secondColour)
  {
    this.firstColour = firstColour;
    this.secondColour = secondColour;
  }
  
  public final int getIconHeight()
  {
    return 25;
  }
  
  public final int getIconWidth()
  {
    return 45;
  }
  
  public final void paintIcon(final Component component, final Graphics graphics, final int x, final int y)
  {
    graphics.setColor(firstColour);
    graphics.fillRect(x + 5, y + 5, 14, 14);
    graphics.setColor(Color.black);
    graphics.drawRect(x + 5, y + 5, 14, 14);
    graphics.setColor(secondColour);
    // At x = 0 the first square covers x 5 to 19, because drawRect spans width plus one pixel, and
    // the second starts at 5 + 14 + 5 = 24.
    graphics.fillRect(x + 5 + 14 + 5, y + 5, 14, 14);
    graphics.setColor(Color.black);
    graphics.drawRect(x + 5 + 14 + 5, y + 5, 14, 14);
  }
  
}
