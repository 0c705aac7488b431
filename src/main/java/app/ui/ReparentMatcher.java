/*
 * Keeps list elements whose order OrderActions.validateReparent accepts as a new parent for the
 * stored order, with the last flag false.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.frontend.OrderHolder;

final class ReparentMatcher implements Matcher {
    private OrderNode order;

    ReparentMatcher(OrderNode order) {
        super();
        this.order = order;
    }

    public final boolean matches(Object o) {
        OrderHolder q = (OrderHolder) o;
        final OrderNode cs = q.getOrder();
        return OrderActions.validateReparent( order, cs, false);
    }

}
