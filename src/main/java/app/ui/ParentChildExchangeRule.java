package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.OrderHolder;

final class ParentChildExchangeRule implements OrderLeg {
    /**
     * Returns true if parent/child exchanges are configured and the order is a
     * strategy order.
     */
    @Override
    public boolean isEligible(final OrderHolder orderHolder) {
        if (Values.isNotEmpty(UserSettings.getInstance().PARENT_CHILD_EXCHANGES) && OrderActions.isStrategyOrder(orderHolder)) {
            return true;
        }

        return false;
    }
}
