package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

final class CanCancelRule implements OrderLeg {
    /**
     * Returns true if the order is being reported.
     */
    @Override
    public boolean isEligible(final OrderHolder orderHolder) {
        return OrderActions.isReporting((OrderNode) orderHolder);
    }
}
