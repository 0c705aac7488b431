package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Add a set of children to an existing parent.
 */
public class AddChildrenViewer extends ViewerPanel {

    private static final long serialVersionUID = -5263352801767068902L;

    private static final Logger log = LoggerFactory.getLogger(AddChildrenViewer.class);

    /** available actions */
    private static final String[] actionNames = {
        "Add Children"        /* action  0 */
    };

    private final OrderNode parentOrder;

    /**
     * Creates a viewer listing the orders that may be added as children of the given parent order.
     */
    public AddChildrenViewer(OrderNode parentOrder) {
        // The candidate list is built as a static call because it must be passed to the superclass
        // before fields are set.
        super(filterChildren(parentOrder.getSession().getSession().getOrderView(), parentOrder),
            "Add Children Viewer" + " for order " + parentOrder.getLabel(),
            actionNames);

        AppUtils.requireNonNull(parentOrder);
        AppUtils.requireTrue(OrderActions.isParentOrder(parentOrder));

        this.parentOrder = parentOrder;

        MatchPanel matchPanel = new MatchPanel(this.getOrderTable(), parentOrder);
        this.add(matchPanel, BorderLayout.NORTH);
    }

    private static EventList filterChildren(EventList inputList, OrderNode cs) {

        // get read lock for input list
        AppUtils.lockForRead(inputList);
        try {
            return new FilterList(inputList, new ChildOrderMatcher2(cs));

        } finally {
            AppUtils.unlockForRead(inputList);
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List orderNodes;

        // while this viewer is running, only legal action is Add Children
        if (!Values.equalsNullSafe(e.getActionCommand(), "Add Children")) {
            return;
        }

        if (!Values.isNotEmpty(orderNodes = this.getSelectedOrders())) {
            return;
        }

        // The viewer is closed before the orders are moved.
        this.finish(ViewerResult.SELECT);

        // for each order, set its parent field to the desired parent

        Iterator i = orderNodes.iterator();
        while (i.hasNext()) {
            OrderNode on = (OrderNode) i.next();

            // Each selected order is checked again with the flag set to true. Orders that fail are
            // skipped and the rest are still attached.
            if (!OrderActions.validateReparent(on, this.parentOrder, true)) {
                continue;
            }

            log.debug("adding Child " + on.getLabel() + "to Parent " + this.parentOrder.getLabel());

            // The child is attached by the parent's label, not by the node.
            OrderActions.attachToParent(on, this.parentOrder.getLabel());
        }

        return;
    }

}
