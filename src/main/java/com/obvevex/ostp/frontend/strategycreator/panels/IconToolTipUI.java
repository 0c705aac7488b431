/*
 * Tooltip look that paints a white speech balloon with a small downward pointer and centres the
 * tip text in it.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.metal.MetalToolTipUI;

class IconToolTipUI extends MetalToolTipUI {
	private JToolTip tip;

	IconToolTipUI(final JToolTip tip) {
		this.tip = tip;
	}

	@Override
	public void paint(final Graphics g, final JComponent c) {
		final int width = tip.getWidth() - 2;
		final int fontHeight = c.getFontMetrics(c.getFont()).getHeight();
		final FontMetrics fontMetrics = c.getFontMetrics(c.getFont());

		g.setColor(Color.WHITE);

		// The balloon runs from x 0 to the width and from y 0 to the font height. The pointer's
		// points sit at x 20, 25 and 30 and dip 7 pixels lower, so with a 13-pixel font its tip
		// reaches y 20. The outline repeats the first point to close the shape.
		g.fillPolygon(new int[] { 0, 20, 25, 30, width, width, 0 }, new int[] { fontHeight, fontHeight, fontHeight + 7, fontHeight, fontHeight, 0, 0 }, 7);
		g.setColor(Color.GRAY);
		g.drawPolyline(new int[] { 0, 20, 25, 30, width, width, 0, 0 }, new int[] { fontHeight, fontHeight, fontHeight + 7, fontHeight, fontHeight, 0, 0, fontHeight }, 8);

		// Centres the text horizontally; its baseline sits 4 pixels above the font height.
		final int x = (width - fontMetrics.stringWidth(((JToolTip) c).getTipText())) / 2;

		g.setColor(Color.BLACK);
		g.drawString(((JToolTip) c).getTipText(), x, fontMetrics.getHeight() - 4);
	}

	@Override
	public Dimension getPreferredSize(final JComponent c) {
		// Fixed size whatever the text, matching the label's 165-pixel width.
		return new Dimension(165, 30);
	}
}
