package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

final class CanReleaseRule implements OrderLeg {
    /**
     * Returns true if the order is dealing.
     */
    @Override
    public boolean isEligible(final OrderHolder orderHolder) {
        return OrderActions.isDealing((OrderNode) orderHolder);
    }
}
