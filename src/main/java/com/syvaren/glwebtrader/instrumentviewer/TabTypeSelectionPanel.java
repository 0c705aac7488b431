/*
 * Offers a choice of new tab type as a column of large buttons inside a modal dialog. The custom
 * button is always created. The futures, options and matrix buttons are created only when their
 * UserSettings flags are on, so those fields may stay null and are checked before use. All buttons
 * share one TabTypeSelectionListener, which reads the package-visible button and dialog fields.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class TabTypeSelectionPanel extends JPanel
{
	private static final long serialVersionUID;
	JButton futuresButton;
	JButton optionsButton;
	final JButton customButton;
	JButton matrixButton;
	private final JButton cancelButton;
	JDialog dialog;

	static
	{
		serialVersionUID = 1L;
	}

	private final JPanel buttonPanel;

	@SuppressWarnings("static-access")
	public TabTypeSelectionPanel(MarketWatchPanel2 viewer)
	{
		UserSettings marketWatchSettings = UserSettings.getInstance();

		customButton = new JButton("ustom");
		// Buttons not created here remain null, and the listener's identity comparisons simply
		// never match them.
		if (marketWatchSettings.MARKET_WATCH_FUTURES_ENABLED)
		{
			futuresButton = new JButton("utures");
		}
		if (marketWatchSettings.MARKET_WATCH_OPTIONS_ENABLED)
		{
			optionsButton = new JButton("ptions");
		}
		if (marketWatchSettings.MARKET_WATCH_MATRIX_ENABLED)
		{
			matrixButton = new JButton("Matrix");
		}

		cancelButton = new JButton("Cancel");

		// One 17-point font, derived from the custom button's font, is shared by every button,
		// Cancel included.
		Font fnt = customButton.getFont().deriveFont(17f);
		customButton.setFont(fnt);
		cancelButton.setFont(fnt);

		TabTypeSelectionListener listener = new TabTypeSelectionListener(this, viewer);

		// add the buttons
		if (marketWatchSettings.MARKET_WATCH_ICONS_ENABLED)
		{
			// With icons on, the button keeps the text given at construction beside the icon. Only
			// with icons off is its text replaced.
			customButton.setIcon(InstrumentViewerController.greenCircleIcon75);
		}
		else
		{
			customButton.setText("Custom");
		}
		customButton.addActionListener(listener);
		cancelButton.addActionListener(listener);

		buttonPanel = new JPanel();
		// Zero rows and one column stack any number of buttons vertically, with 10-pixel gaps.
		buttonPanel.setLayout(new GridLayout(0, 1, 10, 10));
		buttonPanel.add(customButton);

		if (futuresButton != null)
		{
			if (marketWatchSettings.MARKET_WATCH_ICONS_ENABLED)
			{
				futuresButton.setIcon(InstrumentViewerController.redCircleIcon75);
			}
			else
			{
				futuresButton.setText("Futures");
			}
			futuresButton.setFont(fnt);
			futuresButton.addActionListener(listener);
			buttonPanel.add(futuresButton);
		}
		if (optionsButton != null)
		{
			if (marketWatchSettings.MARKET_WATCH_ICONS_ENABLED)
			{
				optionsButton.setIcon(InstrumentViewerController.blueCircleIcon75);
			}
			else
			{
				optionsButton.setText("Options");
			}
			optionsButton.setFont(fnt);
			optionsButton.addActionListener(listener);
			buttonPanel.add(optionsButton);
		}
		if (matrixButton != null)
		{
			if (marketWatchSettings.MARKET_WATCH_ICONS_ENABLED)
			{
				matrixButton.setIcon(InstrumentViewerController.yellowCircleIcon75);
			}

			// The matrix button has no text fallback and keeps its Matrix label whether or not
			// icons are on.
			matrixButton.setFont(fnt);
			matrixButton.addActionListener(listener);
			buttonPanel.add(matrixButton);
		}
		JLabel label = new JLabel("Select Tab Type:");
		label.setFont(label.getFont().deriveFont(18f));
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setHorizontalAlignment(SwingConstants.CENTER);

		this.setLayout(new GridBagLayout());
		// The label sits in grid row 0 and the button column in row 1, both anchored to the top
		// without stretching.
		this.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));
		this.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	}

	public final void showDialog(Component parent)
	{
		Frame parentFrame;
		// A parent that is not a Frame falls back to JOptionPane's shared root frame as the dialog
		// owner.
		if (parent instanceof Frame)
		{
			parentFrame = (Frame) parent;
		}
		else
		{
			parentFrame = JOptionPane.getFrameForComponent(null);
		}

		dialog = new JDialog(parentFrame, "Select Tab Type", true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setLayout(new BorderLayout());
		dialog.add(this, BorderLayout.CENTER);
		// Cancel is present only while the dialog is shown and is removed afterwards, so showing
		// the panel again does not add it twice.
		buttonPanel.add(cancelButton);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		// The dialog is modal, so this call blocks until the listener or the close box disposes
		// it. The lines below run only after that.
		dialog.setVisible(true);
		buttonPanel.remove(cancelButton);
		// With the field cleared, a later button event finds no dialog to dispose.
		dialog = null;
		// Focus goes back to the owning frame, or to the parent itself when no frame was found.
		if (parentFrame != null)
		{
			parentFrame.toFront();
		}
		else
		{
			parent.requestFocusInWindow();
		}
	}
}
