/*
 * On its own thread, builds a report of the viewer's trade table, captioned with the context user
 * name and today's date in dd/MM/yyyy form, and hands it to ReportExporter. The export folder
 * falls back to the user's home directory when the settings leave it null or empty. The file name
 * falls back to TradeViewerExport in the same case.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;

import java.util.Calendar;

/**
 * Thread to print the Trade Viewer panel
 */
final class PrintThread extends Thread{

    private TradeExporter exporter;

    PrintThread(final TradeExporter anExporter,final String name){
        super(name);
        exporter=anExporter;
    }

    @Override
    public final void run() {

    	final TradeViewerSettings s = exporter.viewer.getTradeViewerSettings();
    	final String date=DateFormats2.format(
    			"dd/MM/yyyy",Calendar.getInstance().getTime()); //$NON-NLS-1$
    	final String caption =
    			"Trade Viewer Report for "+ContextHolder.getContext().getUserName()+" on "+date ; //$NON-NLS-1$
    	// The user name is fetched from the context once for the caption and again for the report.
    	ExtendedTableBase g = new ExtendedTableBase(exporter.viewer.getTradeTable(),caption,ContextHolder.getContext().getUserName());
    	String exportFolder = s.getExportDir();
    	if( exportFolder==null || exportFolder.length() ==0){
    		exportFolder= System.getProperty("user.home"); //$NON-NLS-1$
    	}
    	String exportFile = s.getExportFile();
    	if(exportFile==null || exportFile.length()==0){
    		exportFile="TradeViewerExport"; //$NON-NLS-1$
    	}
    	ReportExporter.exportReport(exportFile, g, exportFolder, ContextHolder.getContext(),null);
    }
}
