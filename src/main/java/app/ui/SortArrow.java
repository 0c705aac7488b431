/*
 * Triangle icon drawn in a 10 by 10 area centered on the component, not at the given x and y. UP
 * and DOWN share the x points and differ only in y. The triangle is outlined in gray and filled
 * black only while the component is enabled.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

enum SortArrow implements Icon {

	UP(9, 1, 9),

	DOWN(1, 9, 1);

	final int[] xPoints = { 1, 5, 9 };

	final int[] yPoints;

	SortArrow(int... points) {
		yPoints = points;
	}

	public final void paintIcon(final Component c, final Graphics g, final int x, final int y) {
		final Dimension size = c.getSize();
		Graphics g2 = g.create(size.width / 2 - 5, size.height / 2 - 5, 10, 10);
		g2.setColor(Color.GRAY);
		g2.drawPolygon(xPoints, yPoints, 3);
		if (c.isEnabled()) {
			g2.setColor(Color.BLACK);
			g2.fillPolygon(xPoints, yPoints, 3);
		}
		g2.dispose();
	}

	public final int getIconWidth() {
		return 0;
	}

	public final int getIconHeight() {
		return 10;
	}
}
