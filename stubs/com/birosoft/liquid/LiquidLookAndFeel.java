/*
 * Stand-in for the Liquid look and feel (com.birosoft.liquid, not served by any repository):
 * GLProbe sets it by class name and calls setLiquidDecorations. It is the Metal look and feel,
 * and the decorations switch asks Swing to draw the frame and dialog borders itself.
 */
package com.birosoft.liquid;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class LiquidLookAndFeel extends MetalLookAndFeel {

	public static void setLiquidDecorations(boolean decorated) {
		JFrame.setDefaultLookAndFeelDecorated(decorated);
		JDialog.setDefaultLookAndFeelDecorated(decorated);
	}
}
