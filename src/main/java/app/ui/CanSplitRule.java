package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

final class CanSplitRule implements OrderLeg {
    /**
     * Returns true if a child can be released from the order.
     */
    @Override
    public boolean isEligible(final OrderHolder orderHolder) {
        return OrderActions.canReleaseChild((OrderNode) orderHolder);
    }
}
