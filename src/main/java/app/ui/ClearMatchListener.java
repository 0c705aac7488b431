/*
 * Resets a MatchPanel by unticking its client, account and quantity boxes. Each change reaches
 * MatchPanel.itemStateChanged, which clears the matching filter on the order table.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearMatchListener implements ActionListener {
	private MatchPanel matchPanel;
	ClearMatchListener(MatchPanel panel) {
		super();
		matchPanel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		if (matchPanel.clientBox.isSelected()) matchPanel.clientBox.setSelected(false);
		if (matchPanel.accountBox.isSelected()) matchPanel.accountBox.setSelected(false);
		if (matchPanel.quantityBox.isSelected()) matchPanel.quantityBox.setSelected(false);
	}

}
