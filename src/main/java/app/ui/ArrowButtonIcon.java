/*
 * Supplies the triangle outline for the polygon button icon: an upward-pointing arrow whose apex
 * sits at the top centre and whose base runs along the icon's bottom edge.
 */
package app.ui;

import java.awt.Color;

import javax.swing.AbstractButton;

public final class ArrowButtonIcon extends PolygonButtonIcon
{
	private static final long serialVersionUID = 1L;

	public ArrowButtonIcon(AbstractButton button, String text, Color color, Color textColor)
	{
		super(button, text, color, textColor);

	}

	public ArrowButtonIcon(AbstractButton button, String text, Color color, Color textColor,
	        int width, int height)
	{
		super(button, text, color, textColor, 70, 28);
	}

	@Override
	public final int[] xPoints(int offset, int rangeSize) {

		// With width 70 and offset 0 this gives x 0, 35, 70. With offset 1 it gives -1, 34, 69,
		// moving the whole arrow one pixel left.
		return new int[]{-offset, (rangeSize-offset)/2, rangeSize-offset};
	}
	@Override
	public final int[] yPoints(int offset, int rangeSize) {
		return new int[]{rangeSize-offset,0, rangeSize-offset};
		
	}
	
}
