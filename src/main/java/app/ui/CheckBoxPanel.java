package app.ui;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Holds one check box of a filter bar, so that the bar's horizontal box layout keeps the box at
 * its own size instead of stretching it.
 */
public final class CheckBoxPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public CheckBoxPanel(JCheckBox checkBox) {
		super(new BorderLayout());
		add(checkBox, BorderLayout.CENTER);
		// The maximum is fixed at the preferred size at construction. If the check box text
		// changes later, the panel does not grow.
		setMaximumSize(getPreferredSize());
	}
}
