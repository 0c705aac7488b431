/*
 * Starts the application: main installs the Liquid look and feel with its window decorations, then
 * constructs a LoadFormat.
 */
package com.syvaren.glprobe;

import com.birosoft.liquid.LiquidLookAndFeel;
import com.syvaren.glprobe.launcher.LoadFormat;

import javax.swing.UIManager;

public class GLProbe {
	private static String LOOKANDFEEL = "com.birosoft.liquid.LiquidLookAndFeel";

	public static void main(String[] args) {
		setUI();
		new LoadFormat();
	}

	public static void setUI() {
		// A failure here is only printed, so startup goes on and LoadFormat is still built; if
		// setLookAndFeel throws, the decorations call is skipped.
		try {
			UIManager.setLookAndFeel(LOOKANDFEEL);
			LiquidLookAndFeel.setLiquidDecorations(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
