/*
 * Applies the export file name and directory typed in the settings panel to the viewer's live
 * settings. It then copies the auto-export flag, export file, export directory and menu-bar flag
 * from those live settings into the panel's separate settings object.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply button listener
 */
final class ApplyListener3 implements ActionListener{
	 private SettingsPanel panel;
	 ApplyListener3( final SettingsPanel p){
	     panel = p;
     }

	 @Override
	public final void actionPerformed(final ActionEvent e) {
         final TradeViewerSettings settings = panel.viewer.getTradeViewerSettings();
         settings.setExportFile(panel.fileNameField.getText());
         settings.setExportDir(panel.directoryField.getText());
         // These copies run after the two writes above, so the panel's object receives the file
         // name and directory just typed rather than the earlier values.
         panel.settings.setAutoExport(settings.isAutoExport());
         panel.settings.setExportFile(settings.getExportFile());
         panel.settings.setExportDir(settings.getExportDir());
         panel.settings.setDisplayMenuBar(settings.isDisplayMenuBar());
	}
}
