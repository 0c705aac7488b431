/*
 * Opens a directories-only chooser for the export directory and writes the chosen absolute path
 * back into the panel's directory field. The chooser starts from the field's text, or from the
 * user's home directory when that text is empty. A chosen path that does not exist is reported in
 * an error dialog and leaves the field unchanged.
 */
package app.ui;

import com.syvaren.glwebtrader.tradeviewer.TradeViewerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Browse button listener
 */
final class BrowseListener implements ActionListener{
	private SettingsPanel panel;
    BrowseListener( final SettingsPanel aPanel){
         panel = aPanel;
    }

	@Override
	public final void actionPerformed( final ActionEvent e) {
		String dir=panel.directoryField.getText();
		// After ClearListener sets the field to null, the text component holds empty text, so that
		// case also falls back to the home directory.
		if(dir==null || dir.length()==0){
			dir = System.getProperty("user.home");
		}
		final JFileChooser browser = new JFileChooser(dir);
		browser.setApproveButtonToolTipText("Select the export directory"); //$NON-NLS-1$
		browser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		browser.setAcceptAllFileFilterUsed(false);
		final int rc = browser.showDialog(panel,"Select"); //$NON-NLS-1$
        if (rc == JFileChooser.APPROVE_OPTION){
         	final String folder = browser.getSelectedFile().getAbsolutePath();
         	final File checkdir = new File(folder);
         	if(!checkdir.exists()){
         		JOptionPane.showInternalMessageDialog(panel,"The directory "+folder+" does not exists." //$NON-NLS-1$ //$NON-NLS-2$
     						,TradeViewerPanel.getModuleName(), JOptionPane.ERROR_MESSAGE);
         	} else {
         	    panel.directoryField.setText(folder);
         	}
        }
	}
}
