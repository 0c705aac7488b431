/*
 * Empties the export directory field, so an Apply afterwards stores an empty directory and
 * TradeExporter.saveRows stops appending rows.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear button listener
 */
final class ClearListener implements ActionListener{
	 private SettingsPanel panel;
	 ClearListener( final SettingsPanel aPanel){
	     panel = aPanel;
     }

	 @Override
	public final void actionPerformed(final ActionEvent e) {
		panel.directoryField.setText(null);
	}
}
