/*
 * Adapts one order row to the tree table's sorting and display calls. compareColumn and
 * getColumnValue both dispatch on an OrderColumn ordinal through chains of equality checks. They
 * take most values from the row's Contract leg and the rest from the row itself. Sorting and
 * display sometimes use different getters for the same column (maturity, strike, volume, price),
 * so changing one branch may need a matching change in the other. Equality follows the identity of
 * the wrapped row.
 */
package app.ui;

import com.obvevex.ostp.swing.tree.AbstractTreeNode;
import com.obvevex.ostp.swing.tree.ComparableRow;

/**
 * Tree node wrapping one OrderRow2; supplies per-column sort order and display values, keyed by
 * OrderColumn ordinal.
 */
public final class OrderRowComparator extends AbstractTreeNode {
    
    public OrderRowComparator(final OrderRow2 orderRow) {
        super(orderRow);
    }

    /**
     * Both rows must wrap OrderRow2; the cast fails for any other ComparableRow. Unknown column
     * indexes compare as equal.
     */
    @Override
    public final int compareColumn(final ComparableRow comparableRow, int i) {
        // contract is this row's leg and contract2 the other row's leg; the remaining branches
        // read fields of the two rows directly.
        final OrderRow2 other = (OrderRow2)((OrderRowComparator)comparableRow).getValue();
        final Contract contract = ((OrderRow2)getValue()).getLeg();
        final Contract contract2 = other.getLeg();
        if (i == OrderColumn.COL_EXCHANGE.ordinal()) {
            // Branches that call compareTo throw NullPointerException when this row's value is
            // null, unlike the branches that go through AppUtils.compareNullable.
            return contract.getLegName().compareTo(contract2.getLegName());
        }
        if (i == OrderColumn.COL_INSTRUMENT.ordinal()) {
            return contract.getCodeLabel().compareTo(contract2.getCodeLabel());
        }
        if (i == OrderColumn.COL_MATURITY.ordinal()) {
            // Maturity sorts through ContractUtil.compareIds, not the long label shown in the
            // cell, so the sort order need not match the alphabetical order of the displayed text.
            return ContractUtil.compareIds(contract, contract2);
        }
        if (i == OrderColumn.COL_CTYPE.ordinal()) {
            return contract.getCode().compareTo(contract2.getCode());
        }
        if (i == OrderColumn.COL_CTYPE_DESC.ordinal()) {
            return contract.getDescription().compareTo(contract2.getDescription());
        }
        // Strike compares the numeric leg value, not the detail label that is displayed; for
        // example, legs valued 95.0 and 100.0 give -1, and equal values give 0.
        if (i == OrderColumn.COL_STRIKE.ordinal()) {
            if (contract.getLegValue() > contract2.getLegValue()) {
                return 1;
            }
            return contract.getLegValue() < contract2.getLegValue() ? -1 : 0;
        } else if (i == OrderColumn.COL_VOLUME.ordinal()) {
            // Volume sorts by the difference in bid quantity, not by the volume text shown; for
            // example, quantities 30 and 50 give -20, so this row sorts first.
            return ((OrderRow2)getValue()).getBidQuantity() - other.getBidQuantity();
        } else if (i == OrderColumn.COL_PRICE.ordinal()) {
            // Price sorts on the display price value, while the cell shows the price text.
            return AppUtils.compareNullable(((OrderRow2)getValue()).getDisplayPrice(), other.getDisplayPrice());
        } else if (i == OrderColumn.COL_RFQ.ordinal()) {
            return AppUtils.compareNullable(((OrderRow2)getValue()).getRfqText(), other.getRfqText());
        } else if (i == OrderColumn.COL_TIME.ordinal()) {
            // The Time column both sorts and displays the ask text.
            return AppUtils.compareNullable(((OrderRow2)getValue()).getAskText(), other.getAskText());
        } else if (i == OrderColumn.COL_SYMBOL.ordinal()) {
            return contract.getLegFlag().compareTo(contract2.getLegFlag());
        } else if (i == OrderColumn.COL_GLID.ordinal()) {
            return contract.getLegFlagAlt().compareTo(contract2.getLegFlagAlt());
        } else if (OrderColumn.COL_CODE.ordinal() == i) {
            return contract.getNameLabel().compareTo(contract2.getNameLabel());
        } else if (OrderColumn.COL_NAME.ordinal() == i) {
            return contract.getDisplayName().compareTo(contract2.getDisplayName());
        } else if (OrderColumn.COL_STOCK_NAME.ordinal() == i) {
            return contract.getLegDescription().compareTo(contract2.getLegDescription());
        } else if (OrderColumn.COL_SHORT_MATURITY.ordinal() == i) {
            return contract.getShortLabel().compareTo(contract2.getShortLabel());
        } else if (i == OrderColumn.COL_DIRECTION.ordinal()) {
            // Direction sorts by bid minus ask; for example, bid 101.5 and ask 100.0 give 1.5. A
            // plain order, or a row missing either price, gets null and is ordered by
            // compareNullable.
            Double double1 = null;
            Double double2 = null;
            if (((OrderRow2)getValue()).getBidPrice() != null && ((OrderRow2)getValue()).getAskPrice() != null && !((OrderRow2)getValue()).isPlainOrder()) {
                double1 = ((OrderRow2)getValue()).getBidPrice() - ((OrderRow2)getValue()).getAskPrice();
            }
            if (other.getBidPrice() != null && other.getAskPrice() != null && !other.isPlainOrder()) {
                double2 = other.getBidPrice() - other.getAskPrice();
            }
            return AppUtils.compareNullable(double1, double2);
        } else if (OrderColumn.COL_TRANSACTION_TYPE.ordinal() == i) {
            // Transaction type compares the getTagTwo values directly, with no null handling.
            return ((OrderRow2)getValue()).getTagTwo().compareTo(other.getTagTwo());
        } else if (OrderColumn.COL_OPERATION.ordinal() == i) {
            return AppUtils.compareNullable(((OrderRow2)getValue()).getStatusText(), other.getStatusText());
        } else if (OrderColumn.COL_SIDE.ordinal() == i) {
            return AppUtils.compareObjects(((OrderRow2)getValue()).getSide(), other.getSide());
        } else {
            return 0;
        }
    }

    @Override
    public final Object getColumnValue(int i) {
        // Supplies the raw cell value that OrderTableFormat.formatValue may wrap in a styled cell.
        // COL_DIRECTION has no branch here, so it yields an empty string, and its cell is built
        // from the bid and ask prices instead.
        if (i == OrderColumn.COL_EXCHANGE.ordinal()) {
            return ((OrderRow2)getValue()).getLeg().getLegName();
        } else if (i == OrderColumn.COL_INSTRUMENT.ordinal()) {
            return ((OrderRow2)getValue()).getLeg().getCodeLabel();
        } else if (i == OrderColumn.COL_MATURITY.ordinal()) {
            // The long label is displayed here, while sorting for this column uses
            // ContractUtil.compareIds.
            return ((OrderRow2)getValue()).getLeg().getLongLabel();
        } else if (i == OrderColumn.COL_SHORT_MATURITY.ordinal()) {
            return ((OrderRow2)getValue()).getLeg().getShortLabel();
        } else if (i == OrderColumn.COL_CTYPE.ordinal()) {
            return ((OrderRow2)getValue()).getLeg().getCode();
        } else if (i == OrderColumn.COL_CTYPE_DESC.ordinal()) {
            return ((OrderRow2)getValue()).getLeg().getDescription();
        } else if (i == OrderColumn.COL_STRIKE.ordinal()) {
            return ((OrderRow2)getValue()).getLeg().getDetailLabel();
        } else if (i == OrderColumn.COL_VOLUME.ordinal()) {
            return ((OrderRow2)getValue()).getVolumeText();
        } else if (i == OrderColumn.COL_PRICE.ordinal()) {
            return ((OrderRow2)getValue()).getPriceText();
        } else if (i == OrderColumn.COL_RFQ.ordinal()) {
            return ((OrderRow2)getValue()).getRfqText();
        } else if (i == OrderColumn.COL_TIME.ordinal()) {
            return ((OrderRow2)getValue()).getAskText();
        } else if (i == OrderColumn.COL_SYMBOL.ordinal()) {
            return ((OrderRow2)getValue()).getLeg().getLegFlag();
        } else if (i == OrderColumn.COL_GLID.ordinal()) {
            return ((OrderRow2)getValue()).getLeg().getLegFlagAlt();
        } else if (OrderColumn.COL_CODE.ordinal() == i) {
            return ((OrderRow2)getValue()).getLeg().getNameLabel();
        } else if (OrderColumn.COL_NAME.ordinal() == i) {
            return ((OrderRow2)getValue()).getLeg().getDisplayName();
        } else if (OrderColumn.COL_STOCK_NAME.ordinal() == i) {
            return ((OrderRow2)getValue()).getLeg().getLegDescription();
        } else if (OrderColumn.COL_TRANSACTION_TYPE.ordinal() == i) {
            return ((OrderRow2)getValue()).getTagTwo();
        } else if (OrderColumn.COL_OPERATION.ordinal() == i) {
            return ((OrderRow2)getValue()).getStatusText();
        } else if (OrderColumn.COL_SIDE.ordinal() == i) {
            return ((OrderRow2)getValue()).getSide();
        } else {
            return "";
        }
    }

    @Override
    public final int hashCode() {
        // Delegates to the wrapped row's hashCode, which stays consistent with equals, because
        // identical rows always hash alike.
        return ((OrderRow2)getValue()).hashCode();
    }

    /**
     * Equal only when both nodes wrap the very same OrderRow2 instance.
     */
    @Override
    public final boolean equals(final Object obj) {
        return ((obj instanceof OrderRowComparator)) && (getValue() == ((OrderRowComparator)obj).getValue());
    }
}
