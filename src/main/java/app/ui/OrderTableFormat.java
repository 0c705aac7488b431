/*
 * Glazed Lists table format for order tree rows. The column count and names come straight from
 * OrderColumn. Each cell comes from formatValue, which reads the node's raw column value. For
 * price, volume, contract type, maturity, direction and side, it wraps that value in a CellValue
 * carrying text, colors and, for direction, an icon. The three static arrays hold column header
 * subsets in display order.
 */
package app.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.Color;

public final class OrderTableFormat implements TableFormat {
    /**
     * The compact header set keeps twelve columns and drops the maturity, symbol, naming, GLID,
     * transaction type and operation details.
     */
    public static final String[] compactColumns = {
            OrderColumn.COL_PRICE.getDescription(),
            OrderColumn.COL_EXCHANGE.getDescription(),
            OrderColumn.COL_INSTRUMENT.getDescription(),
            OrderColumn.COL_MATURITY.getDescription(),
            OrderColumn.COL_CTYPE.getDescription(),
            OrderColumn.COL_STRIKE.getDescription(),
            OrderColumn.COL_VOLUME.getDescription(),
            OrderColumn.COL_RFQ.getDescription(),
            OrderColumn.COL_TIME.getDescription(),
            OrderColumn.COL_CODE.getDescription(),
            OrderColumn.COL_DIRECTION.getDescription(),
            OrderColumn.COL_SIDE.getDescription()
    };
    /**
     * The full set lists all twenty columns in enum declaration order.
     */
    public static final String[] fullColumns = {
            OrderColumn.COL_PRICE.getDescription(),
            OrderColumn.COL_EXCHANGE.getDescription(),
            OrderColumn.COL_INSTRUMENT.getDescription(),
            OrderColumn.COL_MATURITY.getDescription(),
            OrderColumn.COL_CTYPE.getDescription(),
            OrderColumn.COL_STRIKE.getDescription(),
            OrderColumn.COL_VOLUME.getDescription(),
            OrderColumn.COL_RFQ.getDescription(),
            OrderColumn.COL_TIME.getDescription(),
            OrderColumn.COL_CODE.getDescription(),
            OrderColumn.COL_SHORT_MATURITY.getDescription(),
            OrderColumn.COL_SYMBOL.getDescription(),
            OrderColumn.COL_NAME.getDescription(),
            OrderColumn.COL_STOCK_NAME.getDescription(),
            OrderColumn.COL_CTYPE_DESC.getDescription(),
            OrderColumn.COL_GLID.getDescription(),
            OrderColumn.COL_DIRECTION.getDescription(),
            OrderColumn.COL_TRANSACTION_TYPE.getDescription(),
            OrderColumn.COL_OPERATION.getDescription(),
            OrderColumn.COL_SIDE.getDescription()
    };
    /**
     * The extended set has the same twenty columns, but Side moves up to follow RFQ/RFX, ahead of
     * Time.
     */
    public static final String[] extendedColumns = {
            OrderColumn.COL_PRICE.getDescription(),
            OrderColumn.COL_EXCHANGE.getDescription(),
            OrderColumn.COL_INSTRUMENT.getDescription(),
            OrderColumn.COL_MATURITY.getDescription(),
            OrderColumn.COL_CTYPE.getDescription(),
            OrderColumn.COL_STRIKE.getDescription(),
            OrderColumn.COL_VOLUME.getDescription(),
            OrderColumn.COL_RFQ.getDescription(),
            OrderColumn.COL_SIDE.getDescription(),
            OrderColumn.COL_TIME.getDescription(),
            OrderColumn.COL_CODE.getDescription(),
            OrderColumn.COL_SHORT_MATURITY.getDescription(),
            OrderColumn.COL_SYMBOL.getDescription(),
            OrderColumn.COL_NAME.getDescription(),
            OrderColumn.COL_STOCK_NAME.getDescription(),
            OrderColumn.COL_CTYPE_DESC.getDescription(),
            OrderColumn.COL_GLID.getDescription(),
            OrderColumn.COL_DIRECTION.getDescription(),
            OrderColumn.COL_TRANSACTION_TYPE.getDescription(),
            OrderColumn.COL_OPERATION.getDescription()
    };

    @Override
    public final int getColumnCount() {
        // Reports every enum constant, so the table has twenty columns and each column index
        // equals an ordinal.
        return OrderColumn.values().length;
    }

    @Override
    public final String getColumnName(int i) {
        final OrderColumn[] values = OrderColumn.values();
        // An index past the last constant gets the header "Unknown" instead of throwing; a
        // negative index still throws ArrayIndexOutOfBoundsException.
        return i < values.length ? values[i].getDescription() : "Unknown";
    }

    /**
     * Reads the node's raw value first for every index, then picks the styling by index; columns
     * not listed below return the raw value unchanged.
     */
    public static Object formatValue(final TreeNode2 abstractTreeNode, int i) {
        final Object e = abstractTreeNode.getColumnValue(i);
        if (i == OrderColumn.COL_PRICE.ordinal()) {
            // Price and volume call toString on the raw value, so a null value there throws
            // NullPointerException.
            return new CellValue(e.toString(), Color.black, Color.white, 2, null, null, 4);
        } else if (i == OrderColumn.COL_VOLUME.ordinal()) {
            // The volume background is white only when the row is neither hidden nor a plain
            // order; otherwise it turns green.
            return new CellValue(e.toString(), Color.black, !((OrderRow2)abstractTreeNode.getValue()).isHidden() && !((OrderRow2)abstractTreeNode.getValue()).isPlainOrder() ? Color.white : Color.green, 2, null, null, 4);
        } else if (i == OrderColumn.COL_CTYPE.ordinal()) {
            // The contract type background comes from ContractUtil.colorFor, applied to the type
            // code text.
            return new CellValue(e.toString(), Color.black, ContractUtil.colorFor(e.toString()));
        } else if (i == OrderColumn.COL_MATURITY.ordinal()) {
            // Maturity takes both colors from the leg contract, in the argument positions that
            // other cells fill with black and white.
            Contract contract = ((OrderRow2)abstractTreeNode.getValue()).getLeg();
            return new CellValue(e.toString(), contract.getLegColor(), contract.getColor());
        } else if (i == OrderColumn.COL_DIRECTION.ordinal()) {
            // The direction cell has no text; its icon shows how bid compares with ask. For
            // example, bid 101 and ask 100 give a compare result of 1 and the up arrow, and the
            // reverse gives the down arrow. With no ask, or any other compare result, the cell has
            // no icon.
            CellValue cellValue = new CellValue("", Color.black, Color.white, 0, null);
            final Double bid = ((OrderRow2)abstractTreeNode.getValue()).getBidPrice();
            final Double ask;
            if ((ask = ((OrderRow2)abstractTreeNode.getValue()).getAskPrice()) != null) {
                int compare = AppUtils.compareNullable(bid, ask);
                if (compare == 1) {
                    cellValue.setIcon(UiResources.getUpArrowIcon());
                } else if (compare == -1) {
                    cellValue.setIcon(UiResources.getDownArrowIcon());
                }
            }
            return cellValue;
        } else if (i == OrderColumn.COL_SIDE.ordinal()) {
            // Side text is the raw value, or empty for null. The background comes from
            // BuySell.getDisplayBackground applied to the first character of that text, or to null
            // when there is no value.
            return new CellValue(e == null ? "" : String.valueOf(e), Color.WHITE,
                                 BuySell.getDisplayBackground(e == null ? null : e.toString().charAt(0)), 4, null, null, 0);
        } else {
            return e;
        }
    }

    @Override
    public final Object getColumnValue(final Object baseObject, final int column) {
        // Each list element reaches here and must be a TreeNode2, or the cast throws
        // ClassCastException.
        final TreeNode2 abstractTreeNode2 = (TreeNode2)baseObject;
        return formatValue(abstractTreeNode2, column);
    }

}
