/*
 * Settings panel pairing a FontChooser with a two-digit history depth field, plus Apply and Reset
 * buttons. Font changes in the chooser are pushed to the host at once as a preview, while
 * currentSetting, font and depth hold the last committed values. apply commits what is shown, and
 * reset restores the host, chooser and field to the committed state.
 */
package app.ui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class DictionarySelectorPanel2 extends JPanel implements FontListener {

	private static final long serialVersionUID = -730175832002826347L;

	private DictionarySelectorPanel host;
	private FontChooser selector;
	/**
	 * Last metrics committed by apply, compared against the chooser to detect pending changes.
	 */
	private FixedLeadingMetrics currentSetting;
	private Font font;

	private JButton applyButton;
	private JButton resetButton;
	
	private JTextField depthField;

	/**
	 * Overwritten by the constructor; holds the depth last sent to the host.
	 */
	private int depth = 10;

	public DictionarySelectorPanel2(DictionarySelectorPanel host,
			Font font,
			int depth) {
		this.host = host;
		this.depth = depth;
		this.font = font;
		this.selector = new FontChooser(this.font);
		this.selector.addFontListener(this);
		this.currentSetting = selector.getMetrics();
		applyButton = new JButton("Apply");
		applyButton.addActionListener(new ApplyListener2(this));
		resetButton = new JButton("Reset");
		resetButton.addActionListener(new ResetListener2(this));
		JPanel historyPanel = new JPanel(new GridBagLayout());
		historyPanel.setBorder(BorderFactory.createTitledBorder("History"));
		// accepts at most two digits
		LimitedDocument document = new LimitedDocument("0123456789", 2);
		depthField = new JTextField(document, String.valueOf(this.depth), 2);
		historyPanel.add(new JLabel("Depth:"), 
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		historyPanel.add(depthField, 
				new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));

		setLayout(new GridBagLayout());
		add(selector,
				new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(historyPanel,
				new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Reset is anchored NORTHEAST and Apply NORTHWEST in the next cell, so the two sit side by
		// side at their shared edge.
		add(resetButton,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(applyButton,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public final void onFontChanged(final Font f) {
		// Previews the font on the host without touching currentSetting, so reset can still undo
		// it.
		applySetting(new FixedLeadingMetrics(f));
	}

	private void applySetting(final FixedLeadingMetrics setting) {
		host.applyFont(setting);
	}
	
	protected final void apply() {
		FixedLeadingMetrics setting = selector.getMetrics();
		// The host is told only when the chooser differs from the committed metrics, and the
		// committed state is updated after the host call.
		if (!setting.equals(currentSetting)) {
			applySetting(setting);
			currentSetting = setting;
			font = setting.getFont();
		}
		// An emptied field keeps the committed depth, because the document allows zero
		// characters.
		int d = depthField.getText().isEmpty() ? depth : Integer.valueOf(depthField.getText());
		// Only a changed depth reaches the host; with at most two digits the value stays within 0
		// to 99, e.g. "25" over a committed 10 sends 25.
		if (depth != d) {
			host.setHistoryDepth(d);
			depth = d;
		}
	}
	
	protected final void reset() {
		FixedLeadingMetrics setting = selector.getMetrics();
		// Previews may have pushed other fonts to the host, so the committed metrics are sent back
		// whenever the chooser has drifted.
		if (!setting.equals(currentSetting)) {
			applySetting(currentSetting);
		}
		// Then the chooser and depth field are shown the committed font and depth again.
		selector.showFont(font);
		depthField.setText(String.valueOf(depth));
	}

	public final FontChooser getSelector() {
		return selector;
	}

}
