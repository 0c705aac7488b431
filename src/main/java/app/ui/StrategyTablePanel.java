/*
 * Shows a strategy's legs in a scrollable table with sized columns. setUnderlying loads the
 * strategy and then resizes the columns, and updateLegs pushes an update to every leg in the
 * model. createDefault builds a panel over a ColumnSetProvider with a default twelve-column
 * layout.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.LegUpdate;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

public class StrategyTablePanel extends LegViewerPanel
{
    private static final long serialVersionUID = 2779914138901766409L;

    public StrategyTablePanel(ObservableLegTableModel legModel)
    {
        super(legModel);
    }

    protected void configureColumns()
    {
        AppUtils.sizeColumns(table, 5, true, 130);
    }

    /**
     * Both scroll bars appear only when needed, so wide column sets can be scrolled horizontally.
     */
    @Override
    protected JScrollPane createScrollPane(JTable table)
    {
        return new JScrollPane(table, 
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    @Override
    public final void setUnderlying(ContractStrategy strategy)
    {
        // Columns are sized after the new strategy is loaded, so the widths apply to the rows it
        // adds.
        super.setUnderlying(strategy);
        configureColumns();
    }

    public void updateLegs(LegUpdate update)
    {
        // Every leg in the model receives the same update object.
        for (StrategyLeg leg: (EventList<StrategyLeg>) ((ObservableLegTableModel)legModel).getLegs())
            leg.updateLeg(update);
    }

    public static StrategyTablePanel createDefault(Column... columns) {
        // Default order: side, exchange, coefficient, ratio, symbol, maturity, type, instrument
        // name, instrument code, stock name, strike and price.
        Column[] defaultColumns = { 
                ColumnType.SIDE.createColumn(),
                ColumnType.EXCHANGE.createColumn(), 
                ColumnType.COEFFICIENT.createColumn(), 
                ColumnType.RATIO.createColumn(), 
                ColumnType.SYMBOL.createColumn(),
                ColumnType.MATURITY.createColumn(), 
                ColumnType.TYPE.createColumn(), 
                ColumnType.INSTRUMENT_NAME.createColumn(),
                ColumnType.INSTRUMENT_CODE.createColumn(), 
                ColumnType.STOCK_NAME.createColumn(), 
                ColumnType.STRIKE.createColumn(),
                ColumnType.PRICE.createColumn() };

                // ColumnSetProvider rebuilds its column set after storing these columns, so the
                // model shows exactly this list.
                ColumnSetProvider provider = new ColumnSetProvider(defaultColumns);
                return new StrategyTablePanel(provider);
    }
}
