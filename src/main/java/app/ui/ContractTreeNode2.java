/*
 * Wraps a TradeViewerContract as a tree-table row. It maps each ContractColumn ordinal to the
 * value shown in that cell and to the comparison used when sorting by that column. Both methods
 * dispatch on the ordinal through an if/else chain, and the two chains do not always read the same
 * getter for a column. Unknown columns compare as equal and display as an empty string. Node hash
 * and equality delegate to the wrapped value, so nodes wrapping equal contracts are
 * interchangeable in hashed collections.
 */
package app.ui;

import com.obvevex.ostp.swing.tree.AbstractTreeNode;
import com.obvevex.ostp.swing.tree.ComparableRow;

public final class ContractTreeNode2 extends AbstractTreeNode {
    public ContractTreeNode2(TradeViewerContract data) {
        super(data);
    }

    @Override

    public final int compareColumn(ComparableRow item, int type) {
        // Both rows must be ContractTreeNode2 instances wrapping TradeViewerContract values, or
        // the casts throw.
        TradeViewerContract node = (TradeViewerContract) getValue();
        TradeViewerContract other = (TradeViewerContract) ((ContractTreeNode2) item).getValue();
        if (ContractColumn.COL_SUBSCRIBE.ordinal() == type) {
            // Active rows sort after inactive ones: true against false gives 1 and false against
            // true gives -1.
            return node.isActive() == other.isActive() ? 0 : node.isActive() && !other.isActive() ? 1 : -1;
        } else if (ContractColumn.COL_EXCHANGE.ordinal() == type) {
            return AppUtils.compareNullable(node.getSymbol(), other.getSymbol());
        } else if (ContractColumn.COL_INSTRUMENT.ordinal() == type) {
            return AppUtils.compareNullable(node.getDisplayName(), other.getDisplayName());
        } else if (ContractColumn.COL_MATURITY.ordinal() == type) {
            // Sorting by maturity orders by ContractUtil.compareIds on the feeds, while the cell
            // shows getAsk.
            return ContractUtil.compareIds(node.getFeed(), other.getFeed());
        } else if (ContractColumn.COL_CTYPE.ordinal() == type) {
            return AppUtils.compareNullable(node.getVolume(), other.getVolume());
        } else if (ContractColumn.COL_CTYPE_DESC.ordinal() == type) {
            return AppUtils.compareNullable(node.getCurrency(), other.getCurrency());
        } else if (ContractColumn.COL_STRIKE.ordinal() == type) {
            // Strike sorts numerically on getPrice, while the cell shows getValue.
            return AppUtils.compareDoubles(node.getPrice(), other.getPrice());
        } else if (ContractColumn.COL_VOLUME_THRESHOLD.ordinal() == type) {
            return AppUtils.compareInts(node.getRowIndex(), other.getRowIndex());
        } else if (ContractColumn.COL_RFQ_THRESHOLD.ordinal() == type) {
            return AppUtils.compareInts(node.getSortColumn(), other.getSortColumn());
        } else if (ContractColumn.COL_SYMBOL.ordinal() == type) {
            return AppUtils.compareNullable(node.getBid(), other.getBid());
        } else if (ContractColumn.COL_GLID.ordinal() == type) {
            return AppUtils.compareNullable(node.getHigh(), other.getHigh());
        } else if (ContractColumn.COL_CODE.ordinal() == type) {
            return AppUtils.compareNullable(node.getLow(), other.getLow());
        } else if (ContractColumn.COL_NAME.ordinal() == type) {
            return AppUtils.compareNullable(node.getOpen(), other.getOpen());
        } else if (ContractColumn.COL_STOCK_NAME.ordinal() == type) {
            return AppUtils.compareNullable(node.getClose(), other.getClose());
        } else if (ContractColumn.COL_SHORT_MATURITY.ordinal() == type) {
            // Short maturity sorts on getLast, the same getter its cell shows.
            return AppUtils.compareNullable(node.getLast(), other.getLast());
        } else if (ContractColumn.COL_VOL_ALERT.ordinal() == type) {
            // COL_SUBSCRIBE_RFQ has no branch here, so sorting by it returns 0 for every pair.
            return AppUtils.compareInts(node.getCount(), other.getCount());
        }
        // Columns with no branch leave rows in their current relative order as far as this
        // comparison decides.
        return 0;
    }

    @Override
    public final Object getColumnValue(int value) {
        if (ContractColumn.COL_SUBSCRIBE.ordinal() == value) {
            // Booleans and ints are returned boxed, so the cell receives a Boolean or Integer
            // rather than text.
            return ((TradeViewerContract) getValue()).isActive();
        } else if (ContractColumn.COL_EXCHANGE.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getSymbol();
        } else if (ContractColumn.COL_INSTRUMENT.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getDisplayName();
        } else if (ContractColumn.COL_MATURITY.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getAsk();
        } else if (ContractColumn.COL_SHORT_MATURITY.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getLast();
        } else if (ContractColumn.COL_CTYPE.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getVolume();
        } else if (ContractColumn.COL_CTYPE_DESC.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getCurrency();
        } else if (ContractColumn.COL_STRIKE.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getValue();
        } else if (ContractColumn.COL_VOLUME_THRESHOLD.ordinal() == value) {
            // Threshold columns show the raw int from the accessor, including -1 or 0 values.
            return ((TradeViewerContract) getValue()).getRowIndex();
        } else if (ContractColumn.COL_RFQ_THRESHOLD.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getSortColumn();
        } else if (ContractColumn.COL_SYMBOL.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getBid();
        } else if (ContractColumn.COL_GLID.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getHigh();
        } else if (ContractColumn.COL_CODE.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getLow();
        } else if (ContractColumn.COL_NAME.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getOpen();
        } else if (ContractColumn.COL_STOCK_NAME.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getClose();
        } else if (ContractColumn.COL_VOL_ALERT.ordinal() == value) {
            return ((TradeViewerContract) getValue()).getCount();
        } else if (ContractColumn.COL_SUBSCRIBE_RFQ.ordinal() == value) {
            return ((TradeViewerContract) getValue()).isEnabled();
        }
        // An empty string rather than null is returned for columns with no branch.
        return "";
    }

    @Override
    public final int hashCode() {
        // Matches equals below, which compares the wrapped values, so equal nodes hash alike.
        return ((TradeViewerContract) getValue()).hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ContractTreeNode2)) {
            return false;
        }
        ContractTreeNode2 other = (ContractTreeNode2) obj;
        return Values.equalsNullSafe(getValue(), other.getValue());
    }
}
