/*
 * A combo box look that takes the box's background color at creation time. It gives the box an
 * etched border and an arrow button filled with that color. Its drop-down list shows black text on
 * white, with the darker shade as the selection color.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class LegViewerComboBoxUI extends BasicComboBoxUI {

	private Color background;

	public static ComponentUI createUI(JComponent component) {
		final LegViewerComboBoxUI busyComboBoxUI;
		(busyComboBoxUI = new LegViewerComboBoxUI()).background= ((JComboBox)component).getBackground();
		return busyComboBoxUI;
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		comboBox.setBorder(BorderFactory.createEtchedBorder());
	}

	@Override
	protected JButton createArrowButton() {
		// the arrow must stay visible against a white background
		Color color = Color.WHITE;
		// Example: a white box gets a black arrow, and any other background gets a white arrow.
		if (background.equals(Color.WHITE)) {
			color = Color.BLACK;
		}
		JButton button;
		(button = new BasicArrowButton(SwingConstants.SOUTH,color,color,color,color)).setBackground(background);
		button.setBorder(BorderFactory.createLineBorder(background));
		listBox.setSelectionBackground(background.darker());
		listBox.setForeground(Color.BLACK);
		listBox.setBackground(Color.WHITE);
		return button;
	}
}
