/*
 * Runs an interactive CSV export of the whole trade table on its own thread. It opens a save
 * dialog seeded with the configured export directory and file name. If the user approves, it
 * overwrites the chosen file with TradeExporter.buildCsvText and reports success. Any exception,
 * including one raised while resolving the suggested file, is shown in an error dialog and logged.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Thread to export the trade table contents to CSV
 */
final class CsvExportThread extends Thread{

    private TradeExporter exporter;
    @SuppressWarnings("rawtypes")
	private EventList list;

    @SuppressWarnings("rawtypes")
	CsvExportThread( final TradeExporter anExporter, final String name, final EventList aList){
        super(name);
        exporter=anExporter;
        list=aList;
    }

    @SuppressWarnings("synthetic-access")
	@Override
    public final void run() {
        try {
        	final TradeViewerSettings s = exporter.viewer.getTradeViewerSettings();
        	String defaultdir = s.getExportDir();

        	// What counts as blank is decided by Values.isNotBlank; a blank directory falls back
        	// to the home directory reported by PathValidator.
        	if( !Values.isNotBlank(defaultdir) ){
        		final PathValidator pv = new PathValidator();
        		defaultdir=pv.getUserHome();
        	}
            final JFileChooser chooser = new JFileChooser(defaultdir);
            chooser.setFileFilter(new ExtensionFileFilter("csv")); //$NON-NLS-1$
            final PathValidator pv2 = new PathValidator();
            // String concatenation turns a null export file setting into the suggestion null.csv.
            final File sug = pv2.resolveFile(defaultdir, s.getExportFile()+".csv", false, new String[]{"csv"}); //$NON-NLS-1$ //$NON-NLS-2$
            chooser.setSelectedFile(sug);
            final int returnVal = chooser.showSaveDialog(exporter.viewer);
            if(returnVal == JFileChooser.APPROVE_OPTION) {
            	final File file =chooser.getSelectedFile();
            	// Without the append flag, FileWriter replaces any existing content of the chosen
            	// file.
            	try (FileWriter fw = new FileWriter(file)){
            		try (BufferedWriter bw = new BufferedWriter(fw)) {
            			bw.write(exporter.buildCsvText());
                        // getCanonicalPath can throw an IOException after the data is written; the
                        // catch below then shows the failure dialog even though the file was
                        // saved.
                        JOptionPane.showMessageDialog(exporter.viewer,"Successfully exported to CSV file:\n" //$NON-NLS-1$
                                +file.getCanonicalPath());
                    }
                }
            }
        }
        catch (final Exception e) {
            JOptionPane.showMessageDialog(exporter.viewer,"Failed to export CSV file. Reason:\n" //$NON-NLS-1$
                            +e.getMessage(), "Export Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
            TradeExporter.logger.error(e.getMessage(),e);
        }
    }

}
