/*
 * Strip for watching other traders: a read-only field lists the chosen names, Select opens
 * TradersFilterDialog, and Clear resets it, each then calling the Callback2 given to setCallback.
 * Selection state lives in the dialog; this panel forwards getSelected and setSelected and formats
 * the names in updateText.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class WatchOtherPanel extends JPanel {
	private static final long serialVersionUID = 1942566645743639471L;
	private final JLabel watchLabel = new JLabel("Watch Other");
	private final JTextField traderField = new JTextField();

	/*
	 * buttons
	 */
	private final JButton clearButton;
	private final JButton selectButton;

	final TradersFilterDialog dialog;

	Callback2 callback;

	public WatchOtherPanel(Component parent, String[] traders) {
		// The field only shows what updateText writes.
		traderField.setEditable(false);

		clearButton = new JButton("Clear");
		selectButton = new JButton("Select");

		add(Box.createHorizontalStrut(5));
		add(watchLabel);
		add(Box.createHorizontalStrut(5));
		add(traderField);
		add(clearButton);
		add(selectButton);

		selectButton.addActionListener(new SelectListener(this));
		clearButton.addActionListener(new ClearListener(this));

		// Built once here and reused on every Select click, so checks persist between openings.
		dialog = new TradersFilterDialog(parent, traders);
	}

	public final void updateText() {
		StringBuilder sb = new StringBuilder();
		// The raw set is cast to names, and each name gets ", " after it.
		for (String trader : (Set<String>) dialog.getSelected()) {
			sb.append(trader).append(", ");
		}
		if (dialog.getSelected().size() > 0) {
			// Cuts the final ", "; for example, {T1, T2} builds "T1, T2, " and shows "T1, T2", in
			// the set's iteration order.
			traderField.setText(sb.toString().substring(0, sb.length() - 2));
			traderField.setBackground(Color.YELLOW);
			// Caret at 0 keeps the start of a long list in view.
			traderField.setCaretPosition(0);
		} else
			clear();
	}

	protected final void clear() {
		traderField.setText("");
		traderField.setBackground(null);
		// An empty selection ends up here too, and resetting the dialog clears its selected set
		// and unchecks every row.
		dialog.reset();
	}

	public final void setCallback(Callback2 callback) {
		this.callback = callback;
	}

	public final Set getSelected() {
		return dialog.getSelected();
	}

	public final void setSelected(Set set) {
		dialog.setSelected(set);
	}
}
