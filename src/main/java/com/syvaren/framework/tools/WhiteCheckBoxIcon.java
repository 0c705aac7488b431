package com.syvaren.framework.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Check box icon drawn as a white square with a dark border, ticked while the button is selected;
 * it keeps the box readable on the coloured backgrounds of the launcher.
 */
public class WhiteCheckBoxIcon implements Icon {

	private static final int SIZE = 13;

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.white);
		g.fillRect(x, y, SIZE, SIZE);
		g.setColor(Color.darkGray);
		// drawRect covers width + 1 pixels, so SIZE - 1 keeps the border on the 13 by 13 square
		// filled above.
		g.drawRect(x, y, SIZE - 1, SIZE - 1);
		// The tick is drawn only for a selected button; any other component gets an empty box.
		if (c instanceof AbstractButton && ((AbstractButton) c).getModel().isSelected()) {
			g.setColor(Color.black);
			// Each stroke is drawn twice, one pixel lower, to make the tick two pixels thick.
			g.drawLine(x + 3, y + 6, x + 5, y + 9);
			g.drawLine(x + 3, y + 7, x + 5, y + 10);
			g.drawLine(x + 5, y + 9, x + 10, y + 3);
			g.drawLine(x + 5, y + 10, x + 10, y + 4);
		}
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
