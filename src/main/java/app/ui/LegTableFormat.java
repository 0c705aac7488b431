package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;
import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableColumnModel;

/**
 * Table format for strategy legs, with one table column per {@link Column}.
 *
 */
public class LegTableFormat implements LegTableModel4, TableFormat {

    final VisibleColumnModel columnModel;
    final EventList columns;

    public LegTableFormat(Column[] basicColumns) {
        // Create the column model.
        columnModel = new VisibleColumnModel();

        // Create the list of columns, implemented as an EventList, and apply event listeners.
        columns = new ObservableElementList(new BasicEventList(), GlazedLists.beanConnector(Column.class));

        // Add the list of basic columns into columns (none while a subclass of the model is still
        // being constructed).
        if (basicColumns != null) {
            columns.addAll(Arrays.asList(basicColumns));
        }

        // Add a listener to react to visibility changes in columns.
        columns.addListEventListener(new ColumnVisibilityListener(this));

        // Add a listener to the column model.
        columnModel.addListener(new ColumnVisibilityListener2(this));
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    /**
     * @return the {@link Column} at the index.
     * @param column the {@link Column} index.
     */
    public final Column getColumn(int column) {
        return (Column) columns.get(column);
    }

    /**
     * @return the index of the {@link Column}.
     */
    public final int indexOfColumn(Column column) {
        return columns.indexOf(column);
    }

    @Override
    public String getColumnName(int column) {
        return getColumn(column).getDefaultName();
    }

    private CellValue prepareCell(CellValue cell) {
        // A missing cell becomes an empty striped cell instead of null.
        if(cell == null) return toColoredCell("", LegTableModel4.STRIPE_COLOR, Color.BLACK);

        cell.setAlignment(2);
        cell.setTextPosition(4);
        return cell;
    }

    /**
     * Prepares a cell for use in the leg table. Also sets the color scheme
     * to that of the default color scheme.
     *
     * @param cell the cell to format.
     * @return the cell.
     */
    protected final CellValue styleCell(CellValue cell) {
        cell = prepareCell(cell);
        // This compares by reference, so only this constant counts as white.
        if (cell.getBackground() == LegTableModel4.WHITE) {
            cell.setBackground(LegTableModel4.STRIPE_COLOR);
        }
        return cell;
    }

    /**
     * Formats a {@link CellValue} to the look-and-feel used by a leg table cell.
     *
     * @param o the object to convert.
     * @return the cell.
     */
    protected final CellValue toCell(Object o) {
        return toColoredCell(o, LegTableModel4.STRIPE_COLOR, Color.BLACK);
    }

    /**
     * Formats a {@link CellValue} to the look-and-feel used by a leg table cell → supports colors.
     *
     * @param o the object to convert.
     * @param background the background color.
     * @param foreground the foreground color.
     * @return the cell.
     */
    protected final CellValue toColoredCell(Object o, Color background, Color foreground) {
        String str = (o == null) ? "" : o.toString();
        return styleCell(new CellValue(str, foreground, background));
    }

    public Object getLegCell(StrategyLeg leg, int column) {
        switch (getColumn(column).getType()) {
            case SIDE:
                return toCell(leg.getDisplaySide());
            case RATIO:
                return toCell(leg.getDisplayRatio());
            case MATURITY:
                return prepareCell(leg.getDisplayMaturity());
            case TYPE:
                return toCell(leg.getType());
            case STRIKE:
                return toCell(leg.getDisplayStrike());
            case BID:
                return toCell(leg.getDisplayBid());
            case BIDQTY:
                return toCell(leg.getDisplayBidVol());
            case ASK:
                return toCell(leg.getDisplayAsk());
            case ASKQTY:
                return toCell(leg.getDisplayAskVol());
            case LAST:
                return toCell(leg.getDisplayLast());
            case PRICE:
                // A price is shown only for volatility strategies on unselected contracts;
                // otherwise the cell is blank.
                if (TradeType.isVolatility(leg.getStrategyType()) && !leg.getContract().isSelected()) {
                    return toCell(leg.getDisplayPrice());
                } else {
                    return toCell("");
                }
            case INSTRUMENT_CODE:
                return toCell(leg.getInstrumentCode());
            case SYMBOL:
                return toCell(leg.getSymbol());
            case EXCHANGE:
                return toCell(leg.getExchange());
            case INSTRUMENT_NAME:
                return toCell(leg.getInstrumentName());
            case STOCK_NAME:
                return toCell(leg.getStockName());
            case QUANTITY:
                return toCell(leg.getDisplayQuantity());
            case COEFFICIENT:
                return toCell(leg.getDisplayComboCoefficient());
            default:
                // This shouldn't happen.
                return toCell("?");
        }
    }

    @Override
    public final List getRows() {
        return columns;
    }

    @Override
    public final TableFormat getTableFormat() {
        return this;
    }

    @Override
    public final TableColumnModel getColumnModel() {
        return columnModel;
    }

    @Override
    public Object getColumnValue(Object baseObject, int column) {
        return getLegCell((StrategyLeg) baseObject, column);
    }

}
