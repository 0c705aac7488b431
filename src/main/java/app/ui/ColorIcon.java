package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Implementation of <code>Icon</code> that paints a colored square.
 */
public final class ColorIcon implements Icon {
	private final Color color;

	/**
	 * Creates a new instance of color icon.
	 * @param color is the color of the icon
	 */
	public ColorIcon(Color color) {
		this.color = color;
	}

	/**
	 * @see javax.swing.Icon#paintIcon(
	 * 		java.awt.Component,
	 * 		java.awt.Graphics,
	 * 		int, int)
	 */
	public final void paintIcon(
		final Component component,
		final Graphics graphics,
		final int x,
		final int y)
	{
		final Graphics2D g2 = (Graphics2D) graphics.create();

		g2.setColor(color);
		// The 11-pixel icon leaves a 1-pixel margin each side, giving a 9x9 fill with a black
		// outline on top.
		g2.fillRect(x + 1, y + 1, this.getIconWidth() - 2, this.getIconHeight() - 2);
		g2.setColor(Color.BLACK);
		g2.drawRect(x + 1, y + 1, this.getIconWidth() - 2, this.getIconHeight() - 2);

		g2.dispose();
	}

	/**
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public final int getIconHeight() {
		// A 9-pixel square plus a 1-pixel margin on each side.
		return 9 + 2;
	}

	/**
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public final int getIconWidth() {
		return 9 + 2;
	}
}
