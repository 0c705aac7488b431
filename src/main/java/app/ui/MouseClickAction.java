/*
 * Runs the work for one matrix click. A right click refreshes and shows the matrix's popup menu,
 * while an instrument click on a price cell places an order for the contract in that cell. The
 * side, the price and sometimes the size come from the cell's position within its contract's
 * four-column group. The panel's menu setting decides whether the panel's quantity or a quantity
 * resolved by the viewer is sent.
 */
package app.ui;

import java.awt.Point;
import java.awt.event.MouseEvent;

import com.obvevex.ostp.clientserver.order.BuySell;

final class MouseClickAction implements Runnable {
    private MouseEvent event;
    private MatrixMouseListener listener;

    MouseClickAction(MatrixMouseListener listener, MouseEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        // Menu items are enabled only when a contract is selected; the listener selected the
        // clicked cell before this ran.
        if (AppUtils.isRightClick(this.event)) {
            this.listener.matrix.refreshDictionaryItem();
            this.listener.matrix.setMenuItemsEnabled(this.listener.matrix.getContractSource() != null);
            this.listener.matrix.popupMenu.show(this.listener.matrix.table,
                    this.event.getX(), this.event.getY());
        }
        else {
            StrategyMatrix matrix = this.listener.matrix;
            if (AppUtils.isInstrumentClick(this.event)) {
                Point point = this.event.getPoint();
                int row = matrix.table.rowAtPoint(point);
                int column = matrix.table.columnAtPoint(point);
                // Model indices are used, so hiding volume columns does not shift the four-column
                // grouping.
                int modelColumn = matrix.table.convertColumnIndexToModel(column);

                // Model column 0 holds the row labels.
                modelColumn--;
                // Also catches a click outside any column, where columnAtPoint gives -1 and the
                // converted index stays -1.
                if (modelColumn < 0) {
                    return;
                }

                int contractIndex = modelColumn / 4;

                ContractStrategy contract = matrix.matrix[row][contractIndex];
                if (contract != null) {
                    BuySell side = BuySell.BS_NONE;
                    Double price = null;
                    int qty = 0;
                    // The offset within the group picks the side. For example, model column 6
                    // gives modelColumn 5, contract 1, and (5+1)%4 = 2, a sell at the bid with no
                    // size; offsets 0 and 3 also carry the bid or ask size.
                    switch ((modelColumn + 1) % 4) {
                    case 0:
                        side = BuySell.BS_BUY;
                        price = contract.getTreeNode().getAskPrice();
                        qty = contract.getTreeNode().getAskSize();
                        break;
                    case 1:
                        side = BuySell.BS_SELL;
                        price = contract.getTreeNode().getBidPrice();
                        qty = contract.getTreeNode().getBidSize();
                        break;
                    case 2:
                        side = BuySell.BS_SELL;
                        price = contract.getTreeNode().getBidPrice();
                        break;
                    case 3:
                        side = BuySell.BS_BUY;
                        price = contract.getTreeNode().getAskPrice();
                    }

                    BuySell s = AppUtils.flipSideForClick(this.event, side);
                    // With the menu enabled, the panel's menu setting is sent as the quantity and
                    // the cell size is ignored; otherwise the viewer resolves the size taken from
                    // the cell, which is 0 for the two middle columns.
                    if (matrix.panel.isMenuEnabled()) {
                        matrix.panel.getFrontendPositions().placeOrder(
                                true,
                                s,
                                price,
                                matrix.panel.getMenuSetting(),
                                contract,
                                matrix.viewer.getAccount());
                    }
                    else {
                        qty = matrix.viewer.resolveQuantity(qty);
                        matrix.panel.getFrontendPositions().placeOrder(
                                false,
                                s,
                                price,
                                qty,
                                contract,
                                matrix.viewer.getAccount());
                    }
                }
            }
        }
    }
}
