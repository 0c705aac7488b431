/*
 * Controls the trade viewer's print and CSV functions. Printing and interactive export each start
 * a new named thread. Row appends from saveRows go to a single-thread executor, so they are
 * written one at a time in submission order. buildCsvText renders the trade table as quoted CSV,
 * header first, for CsvExportThread. The viewer and the logger are package-visible so these helper
 * classes can use them.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.syvaren.glwebtrader.tradeviewer.TradeViewerPanel;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller class for export and printing functions
 */
public class TradeExporter {
    final TradeViewerPanel viewer;
    static final Logger logger = LoggerFactory.getLogger(TradeExporter.class);
    private final ExecutorService executor;

    public TradeExporter(final TradeViewerPanel aPanel){
        viewer = aPanel;
        // With one worker thread, appended rows are never written to the same file concurrently.
        executor=Executors.newFixedThreadPool(1);
    }

    public final void startPrint(){
        new PrintThread(this,"Trade Viewer Print").start(); //$NON-NLS-1$
    }

    public final void exportCsv(@SuppressWarnings("rawtypes") final EventList e){
        new CsvExportThread(this,"Trade Viewer CSV Export",e).start(); //$NON-NLS-1$
    }

    final String buildCsvText( ){
        final StringBuilder sb = new StringBuilder();

        final FilterableTable tt = viewer.getTradeTable();
        // The table object is locked while its header and rows are read, so code that synchronizes
        // on the same table cannot change it mid-export.
        synchronized (tt){
            final int cols = tt.getColumnCount();
            sb.append(buildHeaderLine()).append("\n");
            // For a table with columns A and B and one row x, y, the result is "A","B", a newline,
            // then "x","y" and a newline.
            for( int j=0; j< tt.getRowCount(); j++){
                for( int i=0; i< cols; i++){
                    final Object o = tt.getValueAt(j, i);
                    // StringBuilder.append(Object) writes a null cell as the text null, inside
                    // quotes.
                    sb.append("\"").append(o).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
                    if( i< cols -1){
                        sb.append(","); //$NON-NLS-1$
                    }
                }
                sb.append("\n"); //$NON-NLS-1$
            }
        }
        return sb.toString();
    }

    public final void saveRows( final OrderRowComparator rows ){
    	TradeViewerSettings s = viewer.getTradeViewerSettings();
    	final String folder = s.getExportDir();
    	final String file=s.getExportFile();
    	// The export directory and file name must both be non-null and non-empty; otherwise the
    	// row is not saved and nothing is logged.
    	if( folder != null && folder.length() > 0 && file !=null && file.length()>0 ){
    		executor.execute(new CsvAppendTask(this,folder,file,rows));
    	}
    }

    private String buildHeaderLine(){
        final FilterableTable tt= viewer.getTradeTable();
        final int cols = tt.getColumnCount();
        final StringBuilder sb = new StringBuilder();
        for( int i=0; i< cols; i++){
            sb.append("\"").append(tt.getColumnName(i)).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
            if( i<cols -1 ){
                sb.append(","); //$NON-NLS-1$
            }
        }
        return sb.toString();
    }
}
