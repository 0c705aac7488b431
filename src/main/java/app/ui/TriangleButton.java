package app.ui;

import java.awt.Color;

import javax.swing.AbstractButton;

public final class TriangleButton
extends PolygonButtonIcon
{
  
  private static final long serialVersionUID = 1L;
  
  /**
   * The last two arguments are ignored; the size is always 70 by 28.
   */
  public TriangleButton(final AbstractButton button, final String text, final Color color, final Color textColor, final int width, final int height)
  {
    super(button, text, color, textColor, 70, 28);
  }
  
  public TriangleButton(final AbstractButton button, final String text, final Color color, final Color textColor)
  {
    super(button, text, color, textColor);
  }
  
  @Override
  public final int[] xPoints(final int offset, final int rangeSize)
  {
    // Vertices shifted left by offset: for offset=0, rangeSize=11 the x values are 0, 5, 11, giving a triangle
    // whose apex is at row rangeSize-1.
    return new int[] { -offset, (rangeSize - 1) / 2 - offset, rangeSize - offset };
  }
  
  @Override
  public final int[] yPoints(final int offset, final int rangeSize)
  {
    return new int[] { offset, rangeSize - 1, offset };
  }
  
}
