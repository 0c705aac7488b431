/*
 * Appends one row, built from an OrderRowComparator, to a CSV file in a given directory. A quoted
 * header line is written first when the file does not yet exist. TradeExporter.saveRows queues
 * these tasks on a single-thread executor, so appends run one at a time in submission order. Any
 * failure is logged and that row is dropped.
 */
package app.ui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * Appends the contents of the Order/Trade Row comparator to a CSV file
 */
final class CsvAppendTask implements Runnable{
	private String directory;
	private String fileName;
	private OrderRowComparator source;

	CsvAppendTask(TradeExporter e,final String dir, final String file, final OrderRowComparator aSource ){
		directory =dir;
		fileName=file;
		source = aSource;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void run() {
		try {
			final PathValidator pv = new PathValidator();
			// The .csv suffix is added here, so a configured name such as trades is resolved as
			// trades.csv in the directory.
			final File saveFile = pv.resolveFile(directory,fileName+".csv",false, new String[] {"csv"}); //$NON-NLS-1$ //$NON-NLS-2$
			final OrderTableFormat fmt = new OrderTableFormat();
			final int cols = fmt.getColumnCount();
			final StringBuilder sb = new StringBuilder();
			// Existence is checked before anything is written, so only the first append to a new
			// file gets the header.
			if(!saveFile.exists()){
				for( int i=0; i< cols; i++){
					sb.append("\"").append(fmt.getColumnName(i)).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
					if( i< cols -1){
						sb.append(","); //$NON-NLS-1$
					}
				}
				sb.append("\n"); //$NON-NLS-1$
			}
			for( int i=0; i< cols; i++){
				final Object o = OrderTableFormat.formatValue(source,i);
				sb.append("\"").append(o.toString()).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
				if( i< cols -1){
					sb.append(","); //$NON-NLS-1$
				}
			}
			sb.append("\n"); //$NON-NLS-1$
			// The true flag opens the file for appending, keeping earlier rows; closing the
			// buffered writer flushes the text.
			try (FileWriter fw = new FileWriter(saveFile,true)){
				try (BufferedWriter bw = new BufferedWriter(fw)) {
					bw.write(sb.toString());
				}
			}
		}
		catch (final Exception e) {
			TradeExporter.logger.error(e.getMessage(),e);
		}
	}
}
