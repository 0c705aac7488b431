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
  public TriangleButton(final AbstractButton abstractButton, final String s, final Color color, final Color color2, final int n, final int n2)
  {
    super(abstractButton, s, color, color2, 70, 28);
  }
  
  public TriangleButton(final AbstractButton abstractButton, final String s, final Color color, final Color color2)
  {
    super(abstractButton, s, color, color2);
  }
  
  @Override
  public final int[] xPoints(final int n, final int n2)
  {
    // Vertices shifted left by n: for n=0, n2=11 the x values are 0, 5, 11, giving a triangle
    // whose apex is at row n2-1.
    return new int[] { -n, (n2 - 1) / 2 - n, n2 - n };
  }
  
  @Override
  public final int[] yPoints(final int n, final int n2)
  {
    return new int[] { n, n2 - 1, n };
  }
  
}
