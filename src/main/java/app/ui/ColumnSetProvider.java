package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;

/**
 * Table model whose column set is the exact array passed in; the array is held as given and is
 * never copied.
 */
final class ColumnSetProvider extends ObservableLegTableModel
{
    private Column[] columns;
    
    ColumnSetProvider(Column[] columns)
    {
        this.columns = columns;
        // the superclass built its column set before the columns were set
        columnSet = createColumnSet();
    }
    
    @Override
    public final Column[] getColumns()
    {
        return columns;
    }
}
