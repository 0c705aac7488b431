/*
 * Settings page for the price alert viewer: the base settings panel plus a font preview linked to
 * the viewer's font settings, and a Sounds button when sounds are enabled.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import app.ui.TraderApp;
import app.ui.FontChooser;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.SettingsPanel;
import com.obvevex.ostp.frontend.viewers.Settings.ColumnSettings2;
import com.obvevex.ostp.frontend.viewers.Settings.FontSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public final class PriceAlertPanel extends SettingsPanel {

	private static final long serialVersionUID = 1L;

	private final FontChooser previewPane;

	public PriceAlertPanel(String[] prefs, ColumnSettings2 settings) {

		super(prefs, settings, false);

		previewPane = new FontChooser();

		JPanel middlePane = new JPanel(new BorderLayout());

		UserSettings userSettings = UserSettings.getInstance();

		boolean playSounds = userSettings.SOUNDS_ENABLED;

		// The setting is read once, when the panel is built, so changing it later neither adds nor
		// removes the button.
		if (playSounds) {
			JButton players = new JButton("Sounds");
			players.addActionListener(new SoundsButtonListener(this));
			JPanel horizontal = new JPanel(new FlowLayout(FlowLayout.LEFT));
			horizontal.add(players);
			middlePane.add(horizontal, BorderLayout.NORTH);
		}

		middlePane.add(previewPane, BorderLayout.CENTER);

		add(middlePane, BorderLayout.CENTER);

		// Makes the preview the target of the viewer's font settings so font choices show up
		// there; the cast fails if that workspace holds some other type.
		FontSettings fs = (FontSettings) TraderApp.getViewerSettings().getWorkSpace("PAVFONTS_");
		fs.setFontTarget(previewPane);
	}

	@Override
	public final void applyRows(Object[][] tableData) {

		// Writes fixed defaults into the first five rows: true in column 2 and the values 340, 95,
		// 95, 95 and 110 in column 1. The array needs at least five rows of three cells.
		tableData[0][2] = true;
		tableData[0][1] = new Integer(340);
		tableData[1][2] = true;
		tableData[1][1] = new Integer(95);
		tableData[2][2] = true;
		tableData[2][1] = new Integer(95);
		tableData[3][2] = true;
		tableData[3][1] = new Integer(95);
		tableData[4][2] = true;
		tableData[4][1] = new Integer(110);
	}

	public final FontChooser getPreviewPane() {
		return previewPane;
	}

}
