/*
 * Glazed Lists matcher that decides which orders a BulkSelectorViewer lists for its mode, checked
 * against a reference order; modes not handled in matches show nothing.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

final class BulkMatcher implements Matcher {

    private BulkMode mode;
    private OrderNode order;

    BulkMatcher(BulkMode mode, OrderNode order) {
        this.mode = mode;
        this.order = order;
    }

    @Override
    public final boolean matches(Object item) {
        OrderNode node = (OrderNode) item;
        boolean result;
        switch (mode) {
            case ADD:
                result = OrderActions.canReleaseChild(node);
                break;
            case VIEW_CHILDREN:
                result = node.getOrderInfo().isBulkChild();
                break;
            case ADD_TO_BULK:
                // Only bulk parents that are not final and share the reference order's contract
                // and side can take the new children.
                result = node.getOrderInfo().isBulkParent() && !OrderNode.isFinal(node.getOrderStatus()) && OrderActions.sameContractAndSide(order, node.getContractSource(), node.getBuySell());
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
