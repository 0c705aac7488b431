/*
 * Selector window over orders filtered by BulkMatcher for a BulkMode. Its Select button either
 * acts immediately or finishes so the caller can read the result and the chosen order. ADD starts
 * a bulk from the chosen orders, VIEW_CHILDREN removes them as children, and the leg and
 * add-to-bulk modes only return the pick.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import com.obvevex.ostp.swing.tree.EventTreeTable;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public final class BulkSelectorViewer extends ViewerPanel {

    private static final long serialVersionUID = 6017741351889895474L;
    private static final String[] selectLabels = {"Select"};
    private final BulkMode mode;
    private final EventTreeTable tree;

    public BulkSelectorViewer(EventList<OrderNode> orders, EventTreeTable tree) {
        this(orders, BulkMode.ADD_LEG_TO_BULK, tree);
    }

    /**
     * Builds the source with createSource. In VIEW_CHILDREN, a bulk parent is also shown checked.
     */
    public BulkSelectorViewer(OrderNode order, BulkMode mode, EventTreeTable tree) {

        this(createSource(order, mode), mode, tree);
        if (Values.equalsNullSafe(mode, BulkMode.VIEW_CHILDREN) && order.getOrderInfo().isBulkParent()) {
            getOrderTable().setChecked(order, true);
        }
    }

    private BulkSelectorViewer(EventList<OrderNode> orders, BulkMode mode, EventTreeTable tree) {
        super(orders, mode.getDescription(), selectLabels);
        this.mode = mode;
        this.tree = tree;
        // These two modes pick exactly one parent, so the selection is limited to one row.
        if (Values.equalsNullSafe(mode, BulkMode.ADD_TO_BULK) || Values.equalsNullSafe(mode, BulkMode.ADD_LEG_TO_BULK)) {
            getOrderTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

    }

    public final int countRows() {
        return getOrderTable().getRowCount();
    }

    /**
     * Uses the order's children in VIEW_CHILDREN and the session's whole order view otherwise. The
     * read lock is held while the FilterList is built over the shared list.
     */
    private static EventList<OrderNode> createSource(OrderNode order, BulkMode mode) {
        EventList<OrderNode> list = mode == BulkMode.VIEW_CHILDREN ? order.getChildList() : ContextHolder.getContext().getTableModel().getSession().getOrderView();
        AppUtils.lockForRead(list);
        try {
            return new FilterList<>(list, new BulkMatcher(mode, order));
        } finally {
            AppUtils.unlockForRead(list);
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // With nothing selected, a message is shown and the window stays open. Modes other than
        // the four listed return without finishing.
        if (Values.equalsNullSafe(e.getActionCommand(), "Select")) {
            int count = getSelectedOrders().size();
            if (count == 0) {
                JOptionPane.showMessageDialog(this, "Please select an order to be a Parent", "Bulk - Selector Viewer", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            List<OrderNode> selected = getSelectedOrders();
            switch (mode) {
                case ADD:
                    BulkOrderPanel.launch(selected, tree);
                    break;
                case VIEW_CHILDREN:
                    OrderActions.removeBulkChildren(selected, this);
                    break;
                case ADD_LEG_TO_BULK:
                case ADD_TO_BULK:
                    break;
                default:
                    return;
            }
            finish(ViewerResult.SELECT);
        }
    }
}
