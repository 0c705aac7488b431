package app.ui;

import ca.odell.glazedlists.gui.TableFormat;

import java.awt.Color;
import java.util.List;

import javax.swing.table.TableColumnModel;

/**
 * Extends a table model to fill in table objects based on
 * @see com.obvevex.ostp.frontend.strategyviewer.core.Column contents.
 */
public interface LegTableModel4 {

    /**
     * Light grey; a cell with a WHITE background is repainted in this colour by styleCell.
     */
    public static final Color STRIPE_COLOR = new Color(229, 229, 229);
    public static final Color WHITE = Color.WHITE;

    /** @return the columns of the table. */
    public List getRows();

    /**
     * @return the {@link TableFormat} serving the cells of the table.
     */
    public TableFormat getTableFormat();

    /**
     * @return the column model of the table
     * @see TableFormat
     */
    public TableColumnModel getColumnModel();

}
