package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

final class CanMergeRule implements OrderLeg {
    /**
     * Returns true if a child can be submitted for the order.
     */
    @Override
    public boolean isEligible(final OrderHolder orderHolder) {
        return OrderActions.canSubmitChild((OrderNode) orderHolder);
    }
}
