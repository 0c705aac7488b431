package app.ui;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * One strategy that is given a panel and then styles, enables and handles that panel's buttons.
 */
public interface PanelButtonActions {
	void setPanel(JPanel stack);

	void styleButton(JButton button);

	void enableButton(JButton button);

	void handleButton(JButton button);

}
