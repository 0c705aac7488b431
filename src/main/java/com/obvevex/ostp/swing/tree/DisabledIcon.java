package com.obvevex.ostp.swing.tree;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;

/**
 * Disabled Icon.
 *
 * Draws a grayed copy of another icon, to indicate the 'disabled' status of
 * specific tree nodes, such as nodes whose children are not loaded yet.
 */
final class DisabledIcon implements Icon {
	private Icon icon;
	private Image grayImage;

	public DisabledIcon(Icon icon) {
		super();
		this.icon = icon;
	}

	@Override
	public final void paintIcon(Component c, Graphics g, int x, int y) {
		if (grayImage == null) {
			// The gray image is built once on first paint and then reused, so later background or
			// icon changes do not show.
			Image img = c.createImage(getIconWidth(), getIconHeight());
			Graphics g2 = img.getGraphics();
			g2.setColor(c.getBackground());
			g2.fillRect(0, 0, getIconWidth(), getIconHeight());
			// The source icon is painted at 0,0 on the offscreen image, so the cache does not
			// depend on the position of the first paint.
			icon.paintIcon(c, g2, 0, 0);

			GrayscaleFilter filter = new GrayscaleFilter();
			// createImage on the component needs it to be displayable, which paint time normally
			// ensures.
			grayImage = c.createImage(new FilteredImageSource(img.getSource(),
				filter));
		}

		g.drawImage(grayImage, x, y, null);
	}

	@Override
	public final int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public final int getIconHeight() {
		return icon.getIconHeight();
	}
}
