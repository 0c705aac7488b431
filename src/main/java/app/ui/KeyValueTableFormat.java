/*
 * Glazed Lists table format that shows DetailRow items in two columns with blank headers: column 0
 * gives the name and any other index gives the value.
 */
package app.ui;

import ca.odell.glazedlists.gui.TableFormat;

public final class KeyValueTableFormat implements TableFormat
{
    
    @Override
    public final int getColumnCount() {
        return 2;
    }
    
    @Override
    public final String getColumnName(final int columnIndex) {
        return " ";
    }
    
    @Override
    public final Object getColumnValue(final Object aIetm, final int columnIndex) {
        final DetailRow aIetm2 = (DetailRow)aIetm;
        if (columnIndex == 0) {
            return aIetm2.getName();
        }
        return aIetm2.getValue();
    }
}
