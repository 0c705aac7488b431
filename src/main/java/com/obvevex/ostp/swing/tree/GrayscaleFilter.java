package com.obvevex.ostp.swing.tree;

import java.awt.image.RGBImageFilter;

/**
 * GrayscaleFilter.
 *
 * Used to modify the picture to indicate the 'disabled' status of specific
 * tree nodes, such as nodes whose children are not loaded yet.
 */
final class GrayscaleFilter extends RGBImageFilter {
	public GrayscaleFilter() {
		super();
	}

	@Override
	public final int filterRGB(int x, int y, int rgb) {
		// Alpha is kept and each channel becomes the plain mean; for example r=90, g=150, b=210
		// gives gray 150.
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		// The mean of three 0-255 values cannot pass 255, so the min never changes the result.
		int quasiGray = Math.min(0xff, (r + g + b) / 3);

		return (rgb & 0xff000000) | (quasiGray << 16) |
			(quasiGray << 8) | quasiGray;
	}
}
